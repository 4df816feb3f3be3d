// Stand-in for manit.rte.RemoteTask: the caller's side of a schedule or agent. A request is
// Object[]{taskClassName, param} written with ObjectOutputStream on a socket; the answer is the Result.
package manit.rte;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class RemoteTask {
  private final String host;
  private final int port;

  public RemoteTask(String host, int port) {
    this.host = host;
    this.port = port;
  }

  // The schedule on host, at the port of the system property rte.port.
  public static RemoteTask getSchedule(String host) {
    return new RemoteTask(host, Integer.getInteger("rte.port", 1099));
  }

  public Result exec(String taskClass, Object param) throws IOException, ClassNotFoundException {
    try (Socket socket = new Socket(host, port)) {
      ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
      out.writeObject(new Object[] {taskClass, param});
      out.flush();
      return (Result) new ObjectInputStream(socket.getInputStream()).readObject();
    }
  }
}
