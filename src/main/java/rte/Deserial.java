/*
 * Reverses Serial's encoding. Byte arrays become Strings and LAYOUT-tagged byte[][] become
 * Layouts. Three-element Vectors tagged RECORD become Records, and Vectors led by a layout become
 * lists of Records sharing that layout. Other Vectors and arrays are decoded element by element,
 * and other values pass through unchanged. getResult wraps the decoded value in a new Result with
 * the original status.
 */
package rte;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Vector;

import manit.Layout;
import manit.Record;
import manit.rte.Result;

public class Deserial {
  public static Result getResult(Result r) {
    return new Result(deserialize(r.value()), r.status());
  }

  public static Object deserialize(Object y) {
    
    if (y == null) 
      return null;
      
    // Tested before the layout check, so any byte[] becomes a String, decoded with the platform
    // default charset as Serial encoded it.
    if (byteArray(y)) 
      return new String((byte[])y) ;

    if (isLayout(y)) 
      return MLayout.setLayout( (byte[][])y);

    if (y instanceof Vector) {
      Vector x = (Vector)y ;
      if (x.isEmpty()) 
        return new Vector();

      if (byteArray(x.elementAt(0)) && (x.size() == 3) && 
        (deserialize(x.elementAt(0)).toString().compareTo("RECORD")) == 0) {
        Layout lay = MLayout.setLayout ( (byte[][])x.elementAt(1)) ;
        Record rec = new Record() ;
        rec.setLayout(lay); rec.setBuffer() ; rec.putBytes((byte[])x.elementAt(2)) ;
        return rec ;
      }
      
      // A layout header followed by raw record bytes: one Layout is built and every later element
      // becomes its own Record on it.
      if (isLayout(x.elementAt(0))) {
        Vector ret = new Vector() ;
        Layout lay = MLayout.setLayout((byte[][])x.elementAt(0)); 
        for (int i = 1 ; i < x.size() ; i++) {
          Record rec = new Record() ;
          rec.setLayout(lay); 
          rec.setBuffer() ; 
          rec.putBytes((byte[])x.elementAt(i)) ;
          ret.addElement(rec);
        }
        return ret ;
      }
        
      Vector ret = new Vector() ;
      for (int i = 0 ; i < x.size() ; i++) 
        ret.addElement(deserialize(x.elementAt(i))) ;
      return ret ;
    }
    
    if (y.getClass().isArray()) {
      int len = Array.getLength(y) ;
      if (len == 0)
        return null ;
      Object initObj = null ;
      int i = 0 ;
      // The first element that decodes to non-null fixes the result array's type, e.g. {null,
      // byte[], byte[]} gives a String[]; an empty or all-null array decodes to null.
      while ((initObj == null) && (i < len))
        initObj = deserialize(Array.get(y,i++)) ;
        
      if (initObj == null)
        return null ;
      Object act = Array.newInstance(initObj.getClass(),len) ;
      for (i = 0 ; i < len ; i++) {
        Object obj = deserialize(Array.get(y,i)) ;
        // A later element that is not an instance of that type widens the array to Object[] before
        // storing, so mixed contents are kept.
        if ((obj != null) && !act.getClass().getComponentType().isInstance(obj))
          act = Arrays.copyOf((Object[])act, len, Object[].class) ;
        Array.set(act, i, obj) ; 
      }
      return act ;
    } // end if array
      
    return y ;

  }

  /**
   * True only for a non-empty array whose first element is a byte[] reading LAYOUT, the tag
   * MLayout.getLayout writes.
   */
  private static boolean isLayout(Object y) {
    if (y == null)
      return false ;
    if (!y.getClass().isArray())
      return false ;
    if (Array.getLength(y) == 0)
      return false ;
    Object x = Array.get(y,0) ;
    if (!byteArray(x))
      return false ;
    return ((new String((byte[])x)).compareTo("LAYOUT") == 0) ;
    
  }

  private static boolean byteArray(Object x) {
    if (x == null)
      return false ;
    if (!x.getClass().isArray())
      return false ;
    return (x.getClass().getComponentType().equals(Byte.TYPE)) ;
    
  }

}
