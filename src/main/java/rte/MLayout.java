/*
 * Converts a Layout to and from the byte[][] form used by Serial and Deserial, and builds empty
 * Records with a given Layout.
 */
package rte;

import manit.Layout;
import manit.M;
import manit.Record;
import manit.rte.Result;

public class MLayout
{
  /**
   * this method will create new record with template layout
   */
  public static Record getRecord(Layout lay)
  {
    Record rec = new Record() ;
    rec.setLayout(lay) ;
    rec.setBuffer() ;
    return rec ;

  }
  public static Record getRecord(Result r)
  {
    // A non-zero status yields null rather than an exception.
    if (r.status() != 0)
      return null ;
    return getRecord((Layout)r.value());
  }

  public static byte[][] getLayout(Layout lay)
  {
    String[] fname = lay.fieldName() ;

    byte[][] x = new byte[fname.length+1][] ;
    x[0] = "LAYOUT".getBytes() ;
    for (int i = 0 ; i < fname.length ; i++)
    {
      String name = fname[i] ;
      char type = lay.type(name) ;
      String len = M.setlen(M.itoc(lay.length(name)), 3) ;
      String scl = M.setlen(M.itoc(lay.scale(name)), 3) ;

      // Row format: type at offset 0, length at 1–3, scale at 4–6, name from 7 on; setLayout reads
      // these same offsets back.
      x[i+1] = new StringBuffer().append(type).append(len).append(scl).append(name).toString().getBytes() ;
    }
    return x ;

  }

  public static Layout setLayout(byte[][] x)
  {
    Layout lay = new Layout() ;
    // Starts at 1 to skip the LAYOUT tag row.
    for (int i = 1 ; i < x.length ; i++)
    {
      String r = new String(x[i]) ;
      lay.field(r.substring(7),r.charAt(0), M.ctoi(r.substring(1,4)), M.ctoi(r.substring(4,7))) ;
    }
    return lay ;

  }

}
