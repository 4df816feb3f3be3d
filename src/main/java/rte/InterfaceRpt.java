package rte;

/**
 * A report that FileMaker builds from its command-line parameters.
 */

public interface InterfaceRpt {

  public void makeReport(String[] cparam) throws Exception;


}
