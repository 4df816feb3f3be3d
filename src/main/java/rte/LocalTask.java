/*
 * Loads a class by name, creates it with its no-argument constructor and runs it as a Task in the
 * calling thread. A missing class, a class that is not a Task, or an instantiation or access error
 * is logged to stderr and returned as status -1 with a short message.
 */
package rte;

import manit.rte.Result;
import manit.rte.Task;

/**
 * Loads a Task class by name and runs it in the current process.
 */
public class LocalTask {

  public static Result exec(String clsName, Object param)  {
  	Class cls = null ;
  	try {
      cls = Class.forName(clsName) ;
  	} 
  	catch (ClassNotFoundException e) {
      System.err.println("ClassNotFoundException:"+clsName) ;
      return new Result("class <"+clsName+"> not found", -1) ;
  	}

    try {
      Object task = cls.newInstance() ;
      if (task instanceof Task)
        return ((Task)task).execute(param) ;
      System.err.println("Unassignable:"+clsName) ;
      return new Result("<"+clsName+"> unassignable to Task", -1) ;
    }
    catch (InstantiationException e) {
      System.err.println("InstancetiationException:"+clsName) ;
      return new Result("<"+clsName+"> instantiation failed", -1) ;
    }
    catch (IllegalAccessException e) {
      System.err.println("IllegalAccessException:"+clsName) ;
      return new Result("<"+clsName+"> illegal access", -1) ;
    }
  }
}
