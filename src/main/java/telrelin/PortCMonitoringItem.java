/*
 * Shows one PortC channel in the monitoring view as a label, a progress bar, a status text and a
 * JFreeChart time-series chart. Each updateChart() call parses the current status text into a raw
 * number and a value. It plots the value against the current time and appends the sample to three
 * parallel lists. The chart series keeps a bounded window of points, while the lists grow with
 * every sample.
 */
package telrelin;

import telrelin.panels.MonitoringAndControl;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class PortCMonitoringItem extends JPanel{
    
    private JLabel descrLabel;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    public MonitoringAndControl parent;
    public TimeSeries seriesGraph;
    private final JFreeChart chart;
    private final ChartPanel chartPanel;
    private final JPanel pan;    

    public final TimeSeries chartSeries;
    /**
     * sampleTimes, sampleValues and sampleRawValues are parallel lists: index n holds the time
     * period, value and raw number of the n-th sample.
     */
    public final ArrayList<RegularTimePeriod> sampleTimes=new ArrayList<>();
    public final ArrayList<Double> sampleValues=new ArrayList<>();
    public final ArrayList<Double> sampleRawValues=new ArrayList<>(); 

    private final XYPlot xyPlot;
    private Integer minValue=9999999;
    private Integer maxValue=-9999999;
    
    private ValueAxis rangeAxis;    
    
    public PortCMonitoringItem(MonitoringAndControl par,int i){    
        setLayout(null);
        parent=par;
        add(descrLabel=new JLabel("DO_0"));
        
        add(progressBar=new JProgressBar(0,1023));
        progressBar.setValue(50);
        
        add(statusLabel=new JLabel("1021 / 10.50 C"));

        add(pan=new JPanel());
        pan.setBounds(10, 10, 800, 250);
                
        TimeSeriesCollection datasetTemp = new TimeSeriesCollection();
        chartSeries = new TimeSeries("PortC."+i, Millisecond.class);
        datasetTemp.removeAllSeries();
        datasetTemp.addSeries(chartSeries);
        // Caps the chart at 100 points, and JFreeChart drops the oldest item once a new one
        // exceeds the cap.
        chartSeries.setMaximumItemCount(100);
        
        chart = ChartFactory.createTimeSeriesChart("Graph", "Time [sec]", "PortC."+i , datasetTemp, true, true, true);

        chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(780, 220));

        pan.add(chartPanel);
        chartPanel.setVisible(true);
        chartPanel.setBounds(2, 2, getWidth()-4, getHeight()-4);
        xyPlot=chart.getXYPlot();
        pan.repaint();
        
        rangeAxis = xyPlot.getRangeAxis();
        
        parent.parent.parent.stylize(this);        
        parent.parent.parent.stylize(pan);
    }
    
    /**
     * Empties only the chart series; sampleTimes, sampleValues and sampleRawValues keep their
     * samples.
     */
    public void restoreChart(){
        chartSeries.clear();
    }
    
    public JLabel getDescrLabel() {
        return descrLabel;
    }

    public void setDescrLabel(JLabel descrLabel) {
        this.descrLabel = descrLabel;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    public void updateChart() {
        int y=progressBar.getValue();
        
        if (minValue>y)
            minValue=y-10;
        if (maxValue<y)
            maxValue=y+10;                                

        Date dt=new Date();
        // status text is "<raw> / <value>[unit]"
        Double value=new Double(statusLabel.getText().substring(statusLabel.getText().indexOf(" / ")+2,statusLabel.getText().indexOf("[")));
        // With status "512 / 3.3[V]", value is the text between " / " and "[", " 3.3"; Double parsing
        // accepts it despite the leading space, giving 3.3. This line takes the part before " / ",
        // giving 512.0.
        Double rawValue=new Double(statusLabel.getText().substring(0,statusLabel.getText().indexOf(" / ")));
        chartSeries.add(new Millisecond(dt), value);


        // Takes the period of the newest chart item, the one just added, so sampleTimes shares the
        // chart's timestamp.
        sampleTimes.add(chartSeries.getTimePeriod(chartSeries.getItemCount()-1));
        sampleValues.add(value);
        sampleRawValues.add(rawValue);
        // The chart title mirrors the full status text of the latest sample.
        chart.setTitle(statusLabel.getText());        

        pan.repaint();
    }
}
