/*
 * Interactive console for a remote schedule. It connects to the host given as the first argument,
 * or rmiadmin by default, then loops on a menu read from standard input. Option 1 lists RMI ports
 * with in-process and done counts, and 2 lists MASIC agents by port and name. Option 3 asks for a
 * port and requests a resign on it, while 4 or end of input exits. All of this runs inside the
 * constructor.
 */
package rte;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import manit.rte.RemoteTask;
import manit.rte.Result;
import manit.rte.Rte;

public class Monitor
{
  BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
  private Monitor(String host) throws Exception
  {

    RemoteTask p = RemoteTask.getSchedule(host) ;

    char ch = '1' ;
    while (true)
    {
      System.out.print("1) RTE  2) MASIC  3) Resign 4)Exit ") ;
      String line = reader.readLine() ;
      // Blank lines redisplay the menu; a null line (end of input) is turned into option 4 below.
      if ((line != null) && (line.trim().length() == 0))
        continue ;
      ch = (line == null) ? '4' : line.trim().charAt(0) ;
      // Any entry whose first character sorts at or above '4', such as 5 or a letter, also exits.
      if (ch >= '4')
      {
        System.exit(0) ;
        return ;
      }
      if (ch == '1')
      {
        Result result = p.exec("manit.rte.Schedule",
                               new Object[] {Rte.RMI_STATUS}) ;
        if (result.status() < 0)
        {
          System.out.println(result.value().toString()) ;
        }
        else
        {
          Object[] ret = (Object[])result.value() ;
          for (int i = 0 ; i < ret.length ; i++)
          {
            // Each entry is an int[] of port, in-process count and done count.
            int[] val = (int[])ret[i] ;
            System.out.println("Port "+val[0]+"  in process="+val[1]+
                " Done="+val[2]) ;
          }
        }
      }
      if (ch == '2')
      {
        Result result = p.exec("manit.rte.Schedule",
                               new Object[] {Rte.MASIC_STATUS}) ;
        if (result.status() < 0)
        {
          System.out.println(result.value().toString()) ;
        }
        else
        {
          Object[] ret = (Object[])result.value() ;
          for (int i = 0 ; i < ret.length ; i++)
          {
            Object[] agent = (Object[])ret[i] ;
            int key = ((Integer)agent[0]).intValue() ;
            String name = agent[1].toString() ;
            System.out.println("Port="+key+" name="+name) ;
          }
        }

      }
      if (ch == '3')
      {
        System.out.print("\tPort= ") ;
        Integer key ;
        try
        {
          // A non-numeric port ends only this option and returns to the menu.
          key = new Integer(reader.readLine()) ;
        }
        catch (NumberFormatException e)
        {
          System.out.println("Resign Fail "+e.getMessage()) ;
          continue ;
        }
        Result result = p.exec("manit.rte.Schedule",
                               new Object []{Rte.RMI_RESIGN, key}) ;
        if (result.status() == 0)
          System.out.println("Resign OK") ;
        else
          System.out.println("Resign Fail "+result.value().toString()) ;

      }
    }

  }

  public static void main(String args[])
  {
    try
    {
      if (args.length > 0)
        new Monitor(args[0]) ;
      else
        new Monitor("rmiadmin") ;
    }
    catch (Exception e)
    {
      System.out.println("Monitor Error="+e.getMessage()) ;
    }
  }
}
