package rte;

import java.io.NotSerializableException;
import java.util.Calendar;

import manit.rte.Result;
import manit.rte.Task;

/**
 * Mrte is abstract class.
 * A task that implements this interface must have an empty-argument
 * constructor that is not private (e.g., a no-argument constructor)
 * since its instance will be created automatically by Schedule when this task
 * is requested by the client.
 *
 */

abstract public 
class Mrte implements Task {

  public static boolean call = true ;
  
	/**
	 * This method is called by Schedule when a task initialize Mrte.
	 *
 	 * @param param the Object sent by client
 	 * @return the Result of this task
	 */
	
public Result execute(Object param) {
  String taskName = getClass().getName() ;
  if (call)
    System.out.println("RTE START = "+taskName) ;
  long begTime = Calendar.getInstance().getTimeInMillis() ;
  Result result = null ;
  
  if (!paramOK(param)) 
    result = new Result("Invalid Parameter : " + getClass().getName(), 1) ;
  else
    {
      try {
        Object val = result(param) ;
    		result = new Result(val, 0) ;
      }
      catch (RteException e) {
        result = new Result(e.getMessage(), e.status()) ;
      }
      catch (NotSerializableException e) {
        result = new Result("Your result is not serializable", 3);
      }
      catch (Exception e) {
        e.printStackTrace() ;
        String message = e.getMessage() ;
        result = new Result(e.getClass().getName()+" : " +(message == null ? "NULL" : message),
                            2) ;
      }
      catch (Throwable e) {
        String message = e.getMessage() ;
        result = new Result(e.getClass().getName()+" : " +(message == null ? "NULL" : message),
                            2) ;
      }
    }
  if (call)
    System.out.println("RTE FINISH = "+taskName+" result = "+result.status()) ;
  long endTime = Calendar.getInstance().getTimeInMillis() ;
  if (call)
    System.out.println("RTE_TIME:"+taskName+":"+(endTime-begTime)) ;
  return result ;
  }
  
  abstract public boolean paramOK(Object param) ;

  abstract public Object result(Object param)  throws Exception;    

	/**
	 * This method  is thrown exception
	 *
 	 * @param message the message of exception
	 */
  public static void exit(String message) throws Exception {
    exit(message, 9) ;
  }
  
	/**
	 * This method  is thrown exception
	 *
 	 * @param message the message of exception
 	 * @param status thr status of exception
	 */ 

  public static void exit(String message, int status) throws Exception {
    RteException.exit(message, status) ;
  }

    
}
