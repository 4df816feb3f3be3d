package rte;

/**
 * an exception thrown from anybody who wants to catch by Job
 *
 */

public 
class RteException extends Exception {
  int status ;
  
  public RteException(String message, int status) {
    super(message) ;
    this.status = status ;
  }
  public int status() { return status ; }

  public static void exit(String message, int status) throws Exception {
    throw new RteException(message, status) ;
  }
}
