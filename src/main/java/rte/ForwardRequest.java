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
 * Param : Object[]{Host,Port,Object to send}
 * </p>
 * <p/>
 * Return : Forwarded Result
 */
public class ForwardRequest  implements Task {



  @Override
  public Result execute(Object param) {
    Object cparam[] = (Object[]) param;
    String host = cparam[0].toString();
    String port = cparam[1].toString();
    Object obj = cparam[2];
    System.out.println("Forward To : " + host + " : " + port);

    Result result = PublicRte.getClientResult(host, port, obj);
    System.out.println("Result From Forward : " + host + " : " + port + " statuc =: "
                     + result.status());

    return result;
  }


  public static void main(String[] args) {
  }



}
