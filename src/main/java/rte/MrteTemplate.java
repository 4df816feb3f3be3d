package rte;

/**
 * Empty Mrte task that accepts any parameter and returns null.
 */

public class MrteTemplate extends Mrte {
  
  public MrteTemplate() {}
      
  public boolean paramOK(Object param) {
    return true ;      
  }
  public Object result(Object param) throws Exception { return null ;}
}
