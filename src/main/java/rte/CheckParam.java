/*
 * Reflection checks on a task parameter: it must be an array, and for checkStringArray one
 * declared as String[], with the given length; a length of zero accepts any size.
 */
package rte;

import java.lang.reflect.Array;

public class CheckParam {

  public static boolean checkObjectArray(Object obj, int len) {
    if (!obj.getClass().isArray())
      return false;
    System.out.println("len  " + Array.getLength(obj));
    if (len == 0)
      return true;
    if (Array.getLength(obj) == len)
      return true;
    return false;

  }

  public static boolean checkStringArray(Object obj, int len) {
    Class cls = obj.getClass();

    if (!cls.isArray())
      return false;
    // Compares the declared component class, so an Object[] that holds only Strings is still
    // rejected.
    if (cls.getComponentType().getName().compareTo("java.lang.String") != 0)
      return false;
    if (len == 0)
      return true;
    return (len == Array.getLength(obj));
  }

}
