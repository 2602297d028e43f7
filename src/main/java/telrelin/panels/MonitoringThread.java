/*
 * Runnable whose run loops with an empty body while the static enable flag stays true.
 */
package telrelin.panels;

public class MonitoringThread
        implements Runnable
{
    public static boolean enable = false;
    
    public MonitoringThread()
    {
        
    }
    
    @Override public void run()
    {
        while(enable)
        {
        }
    }
}
