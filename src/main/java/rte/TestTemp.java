/*
 * Builds a temporary record store from a one-field layout, inserts two branch codes, prints its
 * name, then reopens it by that name as a stream and prints each value read.
 */
package rte;

import manit.Layout;
import manit.Masic;
import manit.MasicInputStream;
import manit.MasicSpec;
import manit.Mrecord;

public class TestTemp {
  public static void main(String[] args) {
    try {
      Layout layout = new Layout();
      layout.field("branch", 'T', 3);
      Mrecord rec = Masic.makeTemp("reformatBranch", new MasicSpec(layout));
      String[] branches = {"007", "012"};
      for (int i = 0; i < branches.length;) {
        // The index advances here because the loop header has no step.
        rec.set("branch", branches[i++]);
        rec.insert();
      }
      System.out.println("file = " + rec.name());

      MasicInputStream s = new MasicInputStream(rec.name());
      // Reading stops at the first negative value.
      for (int i = s.read(); i >= 0; i = s.read())
        System.out.println("READ = " + i);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
