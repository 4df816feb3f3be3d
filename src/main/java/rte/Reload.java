package rte;

// Loads the named class again through the class loader that loaded it.

public class Reload extends Mrte {

  public boolean paramOK(Object param) {
    return (param instanceof String) ;
  }

  public Object result(Object param)  throws Exception
  {
    String clsName = param.toString() ;
    ClassLoader load = Class.forName(clsName).getClassLoader() ;
    if (load == null)
      load = ClassLoader.getSystemClassLoader() ;
    load.loadClass(clsName) ;
    return null ;
  }

}
