/*
 * Encodes values for transfer. Strings become byte arrays, and Layouts become MLayout's tagged
 * byte[][]. A Record becomes a Vector of the RECORD tag, its layout and its bytes, while a Vector
 * of only Records becomes one layout followed by each record's bytes. Other Vectors and arrays are
 * encoded element by element, and Deserial reverses each form.
 */
package rte;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Vector;

import manit.Layout;
import manit.Record;
import manit.rte.Result;

public class Serial {
  public static Result getResult(Result r) {
    return new Result(serialize(r.value()), r.status());
  }

  public static Object serialize(Object x) {
    if (x == null)
      return null ;

    if (x instanceof String)
      return ((String)x).getBytes() ;

    if (x instanceof Layout)
    {
      return MLayout.getLayout((Layout)x) ;
    }
    if (x instanceof Record) {
      Vector ret = new Vector() ;
      Record y = (Record)x ;
      ret.addElement("RECORD".getBytes()) ;
      ret.addElement(MLayout.getLayout(y.layout()));
      ret.addElement(y.getBytes()) ;
      return ret ;
    }

    if (x instanceof Vector) {
      Vector p = (Vector)x;
      Vector y = new Vector();
      if (p.isEmpty()) {
          return y;
      }
      boolean record = true;
      int i = 0;
      // Stops at the first non-Record; only the first record's layout is sent, and Deserial gives
      // it to every record.
      while ( (i < p.size()) && record) {
        record = (p.elementAt(i) instanceof Record);
        i++;
      }

      if (record) {
        y.addElement(MLayout.getLayout( ( (Record) p.elementAt(0)).layout()));
        for (i = 0; i < p.size(); i++)
          y.addElement( ( (Record) p.elementAt(i)).getBytes());
      }
      else {
        for (i = 0; i < p.size(); i++)
          y.addElement(serialize(p.elementAt(i)));
      }
      return y;
    }

    if (x.getClass().isArray() ) {
      int len = Array.getLength(x) ;
      // An empty array becomes an empty Object[] here, while Deserial turns an empty array into
      // null.
      if (len == 0)
        return Array.newInstance(Object.class,0) ;

      Object initObj = null ;
      int i = 0 ;
      // The first non-null encoded element fixes the array type, widened to Object[] if a later
      // element does not fit; e.g. {"a", 5} starts as byte[][] and becomes Object[] at the
      // Integer.
      while ((initObj == null) && (i < len))
        initObj = serialize(Array.get(x,i++)) ;
      if (initObj == null)
        return null ;
      Object act = Array.newInstance(initObj.getClass(),len) ;
      for (i = 0 ; i < len ; i++) {
        Object obj = serialize(Array.get(x,i)) ;
        if ((obj != null) && !act.getClass().getComponentType().isInstance(obj))
          act = Arrays.copyOf((Object[])act, len, Object[].class) ;
        Array.set(act, i, obj) ;
      }
      return act ;
    } // end if array


    return x ;
  }
}
