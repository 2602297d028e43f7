/*
 * Runnable whose run loops with an empty body while the static enable flag stays true.
 */
package telrelin.panels;

public class MonitoringThread
        implements Runnable
{
    // volatile, so the loop sees a change made by another thread.
    public static volatile boolean enable = false;
    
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
