// Stand-in for manit.rte.Rte: the requests that the task manit.rte.Schedule answers.
package manit.rte;

public class Rte {
  public static final String RMI_STATUS = "RMI_STATUS";
  public static final String MASIC_STATUS = "MASIC_STATUS";
  public static final String RMI_RESIGN = "RMI_RESIGN";
}
