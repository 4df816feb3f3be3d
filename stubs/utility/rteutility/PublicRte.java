// Stand-in for utility.rteutility.PublicRte: sends a request on to another agent.
package utility.rteutility;

import manit.rte.RemoteTask;
import manit.rte.Result;

import rte.Deserial;

public class PublicRte {

  // The answer of the agent at host:port as it came; Result(message, -1) when it cannot be reached.
  public static Result getResult(String host, String port, Object request) {
    try {
      Object[] call = (Object[]) request;
      return new RemoteTask(host, Integer.parseInt(port)).exec((String) call[0], call[1]);
    } catch (Exception e) {
      return new Result(e.toString(), -1);
    }
  }

  // The same answer, read as a client reads it.
  public static Result getClientResult(String host, String port, Object request) {
    return Deserial.getResult(getResult(host, port, request));
  }
}
