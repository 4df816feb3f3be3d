package rte;

import manit.rte.Result;
import manit.rte.Task;

import utility.rteutility.PublicRte;

/**
 * <p/>
 * Title: Masic Rte
 * </p>
 * <p/>
 * Description: Request Forward to another agent
 * <p/>
 * * Param : Object[]{Host,Port,Object to send}
 * </p>
 * <p/>
 * Return : Forwarded Result
 */
public class PassageResult  implements Task {



  @Override
  public Result execute(Object param) {
    Object cparam[] = (Object[]) param;
    String host = cparam[0].toString();
    String port = cparam[1].toString();
    Object obj = cparam[2];
    System.out.println("Passage To : " + host + " : " + port);
    return PublicRte.getResult(host,port,obj) ;
  }




}
