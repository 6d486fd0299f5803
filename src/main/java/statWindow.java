/*
 * Builds a window with two plots side by side, a probability density and a power spectrum, each
 * with the market returns in red and, when their range is not empty, the fundamental returns in
 * blue. The constructor does all the work: it copies each series so the caller's arrays stay
 * unchanged, passes it through makePdf and pdfModification for the density and through
 * preformRealFFT and specModification for the spectrum, and widens one pair of axis limits per
 * plot to cover both curves before drawing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

class statWindow extends JFrame
//Langas su grazu tikimybiu tankio ir spektro grafikais.
{
    private plotComponent pdfGraph = new plotComponent();
    private plotComponent spectraGraph = new plotComponent();
    /**
     * Number of points per curve; the density histogram first uses 100 times as many fine bins.
     * Field initialisers run before the constructor body, so the constructor sees 100.
     */
    public int outpoints = 100;

    /**
     * Leaves both plots unconfigured and not added to the window.
     */
    public statWindow()
    {
    }

    public statWindow (double[] data, double[] fundReturns)
    //Sudedami du grafikai.
    {
        int i;
        // Absolute returns and absolute fundamental returns are scaled to unit standard
        // deviation, then histogrammed on a log axis and transformed to a power spectrum.
        double min = 1e-200, max = 1e-200;
        double[] absData = new double[data.length];
        System.arraycopy (data, 0, absData, 0, data.length);
        for (i = 0; i < absData.length; i++)
        {
            absData[i] = Math.abs (absData[i]);
        }
        commonFunctions.normalizeReturn (absData);
        // min starts at the first positive value and then takes the smallest positive one, so zero
        // returns do not set the lower limit; raising it to at least 0.1 keeps it above 0, which
        // the log density path requires.
        min = absData[0];
        for (i = 1; min <= 0 && i < absData.length; i++) min = absData[i];
        max = absData[0];
        for (i = 1; i < absData.length; i++)
        {
            if (absData[i] > 0) min = Math.min (min, absData[i]);
            max = Math.max (max, absData[i]);
        }
        min = Math.max (min, 0.1);
        // 10000 fine bins over [min, max] are regrouped into at most outpoints log-spaced rows;
        // the fine histogram's entry i is placed at min + i*(max-min)/10001.
        double[][] pdf1 = commonFunctions.pdfModification (
                          commonFunctions.makePdf (absData, min, max, outpoints * 100),
                          true, min, max, min,
                          (max-min)/(outpoints * 100 + 1), outpoints);
        // Axis limits start from the first and last row x and the extremes of y.
        double xmin = pdf1[0][0], xmax = pdf1[pdf1.length -1][0];
        min = pdf1[0][1];
        max = pdf1[0][1];
        for (i = 1; i < pdf1.length; i++)
        {
            min = Math.min (pdf1[i][1], min);
            max = Math.max (pdf1[i][1], max);
        }
        // The spectrum uses the scaled absolute returns with their mean removed, a laikas of 1,
        // outpoints log bands and three-point smoothing.
        double[][] spet1 = commonFunctions.specModification
                           (commonFunctions.preformRealFFT (absData),
                            1, outpoints, true);
        double xmin2 = spet1[0][0], xmax2 = spet1[spet1.length -1][0];
        double min2 = spet1[0][1];
        double max2 = spet1[0][1];
        for (i = 1; i < spet1.length; i++)
        {
            min2 = Math.min (spet1[i][1], min2);
            max2 = Math.max (spet1[i][1], max2);
        }
        double[][] pdf2 = null;
        double[][] spet2 = null;
        absData = new double[fundReturns.length];
        System.arraycopy (fundReturns, 0, absData, 0, fundReturns.length);
        for (i = 0; i < absData.length; i++)
        {
            absData[i] = Math.abs (absData[i]);
        }
        commonFunctions.normalizeReturn (absData);
        double smin = absData[0];
        for (i = 1; smin <= 0 && i < absData.length; i++) smin = absData[i];
        double smax = absData[0];
        for (i = 1; i < absData.length; i++)
        {
            if (absData[i] > 0) smin = Math.min (smin, absData[i]);
            smax = Math.max (smax, absData[i]);
        }
        smin = Math.max (smin, 0.1);
        // The second series is drawn only for a non-empty range; the comparison is false for a
        // NaN limit, and pdf2 and spet2 stay null otherwise.
        if (smin < smax)
        {
            pdf2 = commonFunctions.pdfModification
                   (commonFunctions.makePdf (absData, smin, smax, outpoints * 100),
                    true, smin, smax, smin,
                    (smax-smin)/(outpoints * 100 + 1), outpoints);
            // The limits are widened so that both curves fit on one pair of axes.
            xmin = Math.min (pdf2[0][0], xmin);
            xmax = Math.max (pdf2[pdf2.length -1][0], xmax);
            for (i = 0; i < pdf2.length; i++)
            {
                min = Math.min (pdf2[i][1], min);
                max = Math.max (pdf2[i][1], max);
            }
            spet2 = commonFunctions.specModification
                    (commonFunctions.preformRealFFT (absData), 1, outpoints,
                     true);
            xmin2 = Math.min (spet2[0][0], xmin2);
            xmax2 = Math.max (spet2[spet2.length -1][0], xmax2);
            for (i = 0; i < spet2.length; i++)
            {
                min2 = Math.min (spet2[i][1], min2);
                max2 = Math.max (spet2[i][1], max2);
            }
        }
        // BEFORE_LINE_BEGINS and AFTER_LINE_ENDS put the density plot at the start of the line and
        // the spectrum at its end, which is left and right in a left-to-right layout.
        getContentPane().add (pdfGraph, BorderLayout.BEFORE_LINE_BEGINS);
        getContentPane().add (spectraGraph, BorderLayout.AFTER_LINE_ENDS);
        pdfGraph.setPreferredSize (new Dimension (250, 250));
        pdfGraph.useSvg = false;
        pdfGraph.backgroundColor = getContentPane().getBackground();
        // Each plot goes through the same sequence: size, limits, gridlines, clearing, label,
        // axes, curves and then rendering.
        pdfGraph.ini (250, 250);
        pdfGraph.setLimits (xmin, xmax, min, max);
        pdfGraph.useGridlines (true);
        pdfGraph.clearPlot();
        pdfGraph.setPlotLabel ("Probability density function");
        pdfGraph.drawAxis();
        pdfGraph.plotArray (pdf1, Color.red, true);
        if (pdf2 != null) pdfGraph.plotArray (pdf2, Color.blue, true);
        pdfGraph.renderPlot();
        spectraGraph.setPreferredSize (new Dimension (250, 250));
        spectraGraph.useSvg = false;
        spectraGraph.backgroundColor = getContentPane().getBackground();
        spectraGraph.ini (250, 250);
        spectraGraph.setLimits (xmin2, xmax2, min2, max2);
        spectraGraph.useGridlines (true);
        spectraGraph.clearPlot();
        spectraGraph.setPlotLabel ("Power spectral density");
        spectraGraph.drawAxis();
        spectraGraph.plotArray (spet1, Color.red, true);
        if (spet2 != null) spectraGraph.plotArray (spet2, Color.blue, true);
        spectraGraph.renderPlot();
        // pack sizes the frame to the plots' preferred 250 by 250 sizes.
        pack();
    }
}
