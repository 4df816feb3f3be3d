/*
 * Command-line probe that asks the schedule on the host named by the first argument for its MASIC
 * status, exiting with 0 when the call succeeds and 1 on a negative status or any exception.
 */
package rte;

import manit.rte.RemoteTask;
import manit.rte.Result;
import manit.rte.Rte;

public class CheckSchedule {

  public static void main(String[] args) {
    try {
      RemoteTask p = RemoteTask.getSchedule(args[0]);
      Result result = p.exec("manit.rte.Schedule",
                             new Object[] {Rte.MASIC_STATUS});
      if (result.status() < 0)
        throw new Exception(result.value().toString());

      System.out.println("Schedule is running");
      System.exit(0);
    }
    catch (Exception ex) {
      System.out.println("Schedule is NOT running");
      System.out.println("ERROR = " + ex.getMessage());
      System.exit(1);
    }

  }

}
