/*
 * Numeric helpers for analysing a series: sign, base-10 log, decimal rounding, a least-squares
 * line over an x window, a radix-2 FFT that returns a power spectrum, histogram and density
 * binning, log-band averaging of a spectrum, column extraction from [row][column] arrays, and
 * scaling to unit standard deviation. Every method is static, and the only shared state is two
 * cached logarithm constants. As statWindow uses them, makePdf feeds pdfModification to give a
 * density curve, and preformRealFFT feeds specModification to give a spectrum, each as rows of {x,
 * y} for plotting.
 */
import java.math.BigDecimal;

class commonFunctions
//Bendra klase, kuri talpina daznai naudojamas funkcijas.
{
    /**
     * Cached natural logs of 2 and 10; dividing Math.log by them gives base-2 and base-10
     * logarithms.
     */
    private static double matlog2 = Math.log(2.0);
    private static double matlog10 = Math.log (10.0);

    /**
     * NaN fails both comparisons and so yields 0.0, as does -0.0.
     */
    public static double sign (double value)
    //Statinis metodas, kuris laukiamoj skaiciaus zenkla (+1, -1, 0)
    //priklausomai nuo to skaiciaus.
    {
        if (value < 0.0) return -1.0;
        if (value > 0.0) return 1.0;
        return 0.0;
    }

    /**
     * Least-squares line y = ai*x + b over the rows whose x lies in the closed range [x1, x2];
     * returns {slope, intercept}. A null row or one with fewer than two entries throws inside the
     * loop, is reported and adds nothing. Example: (0,1), (1,3), (2,5) give n=3, sx=3, sy=9,
     * sx2=5, sxy=13, so the factor is 1/(15-9)=1/6, slope (39-27)/6=2 and intercept (45-39)/6=1.
     */
    public static double[] approxim(double data[][], double x1 ,double x2)
    //Atlieka tiesine regresije.
    {
        int i, n = 0;
        double ai, b, sx = 0.0, sy = 0.0, sx2 = 0.0, sxy = 0.0, sy2 = 0.0;
        double x, y;
        double dalmuo;
        double[] v = new double[2];
        for (i = 0; i < data.length; i++)
        {
            try
            {
                x = data[i][0];
                y = data[i][1];
                if (x >= x1 && x <= x2)
                {
                    sx += x;
                    sy += y;
                    sx2 += x * x;
                    sxy += x * y;
                    sy2 += y * y;
                    n++;
                }
            }
            catch (Exception err)
            {
                System.out.println ("#005a Klaida aproksimuojant.");
            }
        }
        // With no rows in range n is 0, the factor is 1/0 = infinity and both coefficients come
        // out NaN.
        dalmuo = 1. / (n * sx2 - sx * sx);
        ai = dalmuo * (n * sxy - sx * sy);
        b = dalmuo * (sx2 * sy -  sx * sxy);
        v[0] = ai;
        v[1] = b;
        return v;
    }
    
    public static double LogBase10(double x)
    //Gauna 10 bazes logaritma
    {
        return Math.log (x) / matlog10;
    }
    
    /**
     * BigDecimal(double) keeps the exact binary value, so halves are judged on it: 2.675 is stored
     * slightly below 2.675 and gives 2.67 at two places, while 0.125 is exact and gives 0.13.
     */
    public static double round (double d, int decimalPlace)
    //Apvalinama iki nurodyto skaitmenu po kablelio skaiciaus.
    {
        BigDecimal bd = new BigDecimal (d);
        bd = bd.setScale (decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }    
    
    /**
     * Shorthand that always subtracts the mean first.
     */
    public static double[] preformRealFFT (double [] data)
    //Atlieka Furje transformacija su atmetimu konstantos nario.
    {
        return preformRealFFT (data, true);
    }
    /**
     * Works on a copy, so the caller's array is unchanged. The real input is paired with a zero
     * imaginary array, put into bit-reversed order, then combined by log2(n) butterfly stages,
     * which assume n is a power of two. On return entries 0..n/2 hold the power |X_k|^2 of bin k,
     * while entries above n/2 still hold real parts of the transform. Example: {1, 1, 1, 1} with
     * myDemean false gives 16 at bin 0 and 0 at bins 1 and 2.
     */
    public static double[] preformRealFFT (double [] data, boolean myDemean) 
    //Atlieka greita Furje transformacija, kai turim tik realiuju skaiciu aibe.
    //Galimybe atmesti konstantini didleli--vektoriaus vidurki.
    //Masyvo pirmoje puseje (0..n/2) grazinamas galios spektras.
    {
        double[] dat_in = new double[data.length];
        System.arraycopy (data, 0, dat_in, 0, data.length);
        if (myDemean)
        //Konstantinio didlelio atmetimas.
        {
            double sum = 0;
            // The mean is built from running totals divided by the length; a total that passes the
            // threshold is folded into sum early, so it stays finite. Example: {1, 2, 3, 6} has
            // mean 3 and becomes {-2, -1, 0, 3}.
            double runningSum = 0;
            int i;
            for (i = 0; i < dat_in.length; i++)
            {
                runningSum += dat_in[i];
                if (runningSum > 1.7976931348623156E306)
                {
                    sum += runningSum / dat_in.length;
                    runningSum = 0;
                }
            }
            if (runningSum != 0)
            {
                sum += runningSum / dat_in.length;
            }
            for (i = 0; i < dat_in.length; i++)
            {
                dat_in[i] -= sum;
            }
        }
        int n = dat_in.length;
        double[] dat_in1 = new double[n];
        //Menamoji dalis uzpildoma 0.
        int i;
        for (i = 0; i < n; i++)
        {
            dat_in1[i] = 0;
        }
        int nm1 = n - 1;
        int nd2 = n / 2;
        // cint rather than a cast turns the base-2 log into the stage count, since a ratio landing
        // just below an integer, such as 2.9999999999999996, must count as 3.
        int m = cint (Math.log(n)/matlog2);
        // Bit-reversal permutation: j tracks the bit-reversed partner of i, each pair is swapped
        // once (only when i <= j), and the inner while adds one to j from its top bit down.
        // Indices 0 and n-1 are their own partners, so the loop skips them. For n=8, index 1 swaps
        // with 4 and 3 with 6.
        int j = nd2;
        //sukeiciame duomenis vietomis.
        for (i = 1; i < nm1; i++)
        {
            int k;
            if (i <= j)
            {
                double temp = dat_in[j];
                double tempi = dat_in1[j];
                dat_in[j] = dat_in[i];
                dat_in1[j] = dat_in1[i];
                dat_in[i] = temp;
                dat_in1[i] = tempi;
            }
            k = nd2;
            while (k <= j)
            {
                j -= k;
                k /= 2;
            }
            j += k;
        }
        //Atliekame FT.
        int l = 1;
        // Stage l merges blocks of le2 = 2^(l-1) points into blocks of le; the twiddle ur + i*ui
        // starts at 1 and is turned by the angle -pi/le2 after each j, using the cosine sr2 and
        // sine si2.
        while (l < m + 1)
        {
            double tempr, tempi;
            int le = cint (Math.pow (2d,l));
            int le2 = le / 2;
            double ur = 1.0;
            double ui = 0.0;
            double sr = 0.0;
            double sr1 = 0.0;
            double sr2 = Math.cos (Math.PI / le2);
            double si2= - Math.sin (Math.PI/le2);
            for (j = 1; j < le2 + 1; j++)
            {
                // Every block's pair (i, i+le2) gets the butterfly with the current twiddle w: the
                // lower point becomes a + w*b and the upper a - w*b.
                for (i = j - 1; i <= nm1; i +=le)
                {
                    int ip;
                    ip = i + le2;
                    tempr = dat_in[ip]*ur - dat_in1[ip]*ui;
                    tempi = dat_in1[ip]*ur + dat_in[ip]*ui;
                    dat_in[ip] = dat_in[i] - tempr;
                    dat_in1[ip] = dat_in1[i] - tempi;
                    dat_in[i] += tempr;
                    dat_in1[i] += tempi;
                }
                // sr keeps the old ur, so both lines of the complex rotation use the real part
                // from before the update.
                ur = (sr = ur) * sr2 - ui * si2;
                ui = sr * si2 + ui * sr2;
            }
            l = l+1;
        }
        // Squared magnitude of bins 0..n/2; for real input the upper bins mirror these, so they
        // are left as they are.
        for (i = 0; i <= n / 2; i++)
        {
            dat_in[i] = dat_in[i] * dat_in[i] + dat_in1[i] * dat_in1[i];
        }
        return dat_in;
    }
    
    /**
     * Rounds to the nearest int, with exact halves going to the even neighbour when x is
     * non-negative: 2.5 gives 2, 3.5 gives 4 and 2.6 gives 3.
     */
    private static int cint (double x)
    //Naudotas metodas pereit nuo double i int reiksmes.
    {
        double d = Math.abs(x - (int)(x));
        if (d == 0.5d)
        {
            if ((int) x % 2 == 0) return (int)x;
            else return ((int)x+1);
        }
        if (d > 0.5d)
        {
            return (int)x + 1;
        } else return (int)x;
    }
    
    /**
     * Shorthand that divides counts by the full input length.
     */
    public static double[] makePdf (double x[], double min, double max, int gsk)
    //Apskaiciuoja tikimybiu pasiskirsty.
    {
        return makePdf (x, min, max, gsk, false);
    }
    /**
     * Histogram of x over [min, max] with gsk bins of width (max-min)/(gsk-1), so bin k starts at
     * min + k*width and max itself lands in bin gsk-1. Values outside the range are not counted.
     * With krops the counts are divided by the number of in-range values, so they sum to 1;
     * otherwise by x.length, so out-of-range values lower every bin. Example: min 0, max 9, gsk 10
     * give width 1, and the value 9 lands in bin 9.
     */
    public static double[] makePdf (double x[], double min, double max, int gsk,
                                    boolean krops)
    //Apskaiciuoja tikimybiu pasiskirsty.
    {
        int n = 0;
        double p[] = new double [gsk];
        int i;
        for (i = 0; i < gsk; i++)
        {
            p[i] = 0.0;
        }
        double plotis = (max - min)/(gsk - 1.);
        for (i = 0; i < x.length; i++)
        {
            if (min <= x[i] && x[i] <= max)
            {
                int k = (int) Math.floor ((x[i] - min) / plotis);
                p[k]++;
                n++;
            }
        }
        // If krops is set and no value is in range, n is 0 and every bin becomes 0/0 = NaN.
        if (krops)
        {
            for (i = 0; i < gsk; i++)
            {
                p[i] /= n;
            }
        } else {
            for (i = 0; i < gsk; i++)
            {
                p[i] /=x.length;
            }
        }
        return p;
    }

    /**
     * Averages a power spectrum over bands of equal width in log10 of the bin index and returns
     * rows {log10 frequency, log10 mean power}. The x loop takes about taskai steps from log10(1)
     * to log10(n/2); at each step the indices not yet taken whose log10 lies below the current
     * edge are summed, starting at index 1, so bin 0 is never used. Only bands with a positive sum
     * make a row, and the rows are copied into an array of exactly that count.
     */
    public static double[][] specModification(double[] s_xy, double laikas,
                                              int taskai, boolean linear)
    //Spektras suvidurkinamas logaritminiuose intervaluose ir sudaromas
    //logaritminiam brezimui tinkamas formatas. Pasirinktinai suglodinamas
    //trijų tasku vidurkiu.
    {
        // alogth = log10(2*laikas/n) is added to every log mean power; logaL = log10(n*laikas)
        // turns a log band edge x into the log frequency x - logaL.
        double alogth = LogBase10 (2*laikas/s_xy.length);
        double logaL = LogBase10 (s_xy.length) + LogBase10(laikas);
        double logamin = LogBase10 (1.0);
        double logamax = LogBase10 (s_xy.length / 2.0);
        double dx = (logamax - logamin) / taskai;
        int taskas = 1;
        int n = 0;
        double sum = 0;
        double[][] s_xyno = new double[taskai + 1][2];
        int i = 0;
        double x0ew = 0;
        double x;
        // Example: n=1024 and taskai=100 give dx of about 0.0271; the first band takes only bin 1,
        // since log10(1) = 0, and the following bands below log10(2), about 0.301, add no bin, sum
        // to 0 and give no row.
        for (x = logamin + dx; x <= logamax; x += dx)
        {
            while (LogBase10 (taskas) < x)
            {
                sum += s_xy[taskas];
                taskas++;
                n++;
            }
            if (sum > 0)
            {
                // The first row's x is half of its upper edge frequency; later rows use the
                // midpoint between the previous and the current edge frequencies.
                if (i == 0)
                {
                    x0ew = Math.pow(10, x-logaL);
                    s_xyno[i][0] = LogBase10 (x0ew/2);
                    s_xyno[i][1] = LogBase10 (sum / n);
                } else {
                    double x1ew = Math.pow(10, x-logaL);
                    s_xyno[i][0] = LogBase10 ((x1ew + x0ew)/2);
                    x0ew = x1ew;
                    s_xyno[i][1] = LogBase10 (sum / n);
                }
                s_xyno[i][1] += alogth;
                i++;
            }
            n = 0;
            sum = 0;
        }
        double[][] sp_xy = new double [i][2];
        for (taskas = 0; taskas < i; taskas++)
        {
            sp_xy[taskas][0] = s_xyno[taskas][0];
            sp_xy[taskas][1] = s_xyno[taskas][1];
        }
        if (linear)
        {
            int k = 0;
            for (k = 0; k < i; k++)
            {
                if (k > 0 && k < i-1)
                {
                    // A centred three-point average of the unsmoothed values in s_xyno; the end
                    // points stay as they are.
                    sp_xy[k][1] = (s_xyno[k-1][1] + s_xyno[k][1] + s_xyno[k+1][1])/3.;
                }
            }
        }
        return sp_xy;
    }
    
    /**
     * Short form for a histogram whose entry i sits at x = i on the linear path or x = 1 + i on
     * the log path.
     */
    public static double[][] pdfModification (double[] data, boolean logax,
                                              double min, double max,
                                              int taskai)
    //Sudaromas pdf funkcijos grafikas, t.y. apskaiciuojami pdf f-jos reiksmes.
    //Jei logax, reiksmes pateikiamos logaritminios skales formatu.
    {
        if (!logax) return pdfModification (data, logax, min, max, 0.0, 1.0, taskai);
        return pdfModification (data, logax, min, max, 1.0, 1.0, taskai);
    }
    /**
     * Turns a histogram, whose entry i is placed at x = xmin + i*dx, into density rows {x, y} over
     * [min, max]. The log path needs min > 0 and returns null otherwise. Entries are taken in
     * order and never revisited, so each one goes into at most one output row.
     */
    public static double[][] pdfModification (double[] data, boolean logax,
                                              double min, double max,
                                              double xmin, double dx,
                                              int taskai)
    //Sudaromas pdf funkcijos grafikas, t.y. apskaiciuojami pdf f-jos reiksmes.
    //Jei logax, reiksmes pateikiamos logaritminios skales formatu.
    {
        if (logax && min <= 0) return null;
        double[][] dataNo = new double[taskai][2];
        int i;
        for (i = 0; i < dataNo.length; i++)
        {
            dataNo[i][0] = 0.0;
            dataNo[i][1] = 0.0;
        }
        
        //Praleidziami duomenys, esantys zemiau min.
        i = 0;
        // Skips leading entries whose x is below min; i and x advance together, so i stays the
        // index of the entry at x.
        double x = xmin;
        while (x < min)
        {
            x += dx;
            i++;
        }
        // Log path: taskai-1 equal steps of dx2 in log10 from min to max. Each band sums the
        // entries whose log10(x) lies below its upper edge; a band with a positive sum gets a row
        // at its log centre with y = log10(sum / width), the width being the linear gap to the
        // previous row's centre, or to the point one step lower for the first row. Example: min
        // 0.1, max 10, taskai 3 give dx2 = 1, so the first band takes x below 1 and its row sits
        // at -0.5.
        if (logax)
        //Apskaiciuojamas logaritminis diagramos mastelis.
        {            
            double alogth = LogBase10 (min);
            double logaL = LogBase10 (max);
            double dx2 = (logaL - alogth) / (taskai - 1);
            int j = 0;
            while (alogth <= logaL && j < taskai)
            {
                double sum = 0;
                alogth += dx2;
                while (LogBase10(x) < alogth && i < data.length)
                {
                    x+=dx;
                    sum += data[i];
                    i++;
                }
                if (sum > 0)
                {
                    dataNo[j][0] = alogth - 0.5*dx2;
                    if (j > 0)
                    {                        
                        dataNo[j][1] = LogBase10 (sum / (Math.pow(10, dataNo[j][0])
                                                         - Math.pow(10, dataNo[j - 1][0])));
                    } else {
                        dataNo[j][1] = LogBase10 (sum / (Math.pow(10, dataNo[j][0])
                                                         - Math.pow(10, dataNo[j][0] - dx2)));
                    }
                    j++;
                }
            }
            // Rows are filled only for non-empty bands, so the unused tail is dropped by copying
            // the first j rows into an array of length j.
            if (j < taskai)
            //Pasalinamos neuzpildytos eilutes.
            {
                double[][] dataNoNulis = new double[j][2];
                for (int k = 0; k < j; k++)
                {
                    dataNoNulis[k][0] = dataNo[k][0];
                    dataNoNulis[k][1] = dataNo[k][1];
                }
                dataNo = new double[j][2];
                for (int k = 0; k < j; k++)
                {
                    dataNo[k][0] = dataNoNulis[k][0];
                    dataNo[k][1] = dataNoNulis[k][1];
                }
                dataNoNulis = null;
            }
        } else {
            // Linear path: taskai bins of width dx2 starting at min; each row holds the bin centre
            // and the summed entries divided by the width, so an empty bin still gives a row with
            // y = 0. min is raised by dx2 per bin and serves as the running upper edge.
            double dx2 = (max - min) / (taskai - 1);
            for (int j = 0; j < taskai; j++)
            {
                double sum = 0;
                min += dx2;
                while (x < min && i < data.length)
                {
                    x+=dx;
                    sum += data[i];
                    i++;
                }
                dataNo[j][0] = min - 0.5*dx2;
                dataNo[j][1] = sum / dx2;
            }
        }
        return dataNo;
    }
    
    /**
     * Pairs each y[i] with x + i*dx; for example x 0.5 and dx 2 put y[2] at 4.5.
     */
    public static double[][] make2D (double[] y, double x, double dx)
    //Sudaromas 2D(x,y) skaiciu masyvas is y masyvo su pradine x reiksme ir zingsniu dx.
    {
        double[][] xy = new double[y.length][2];
        int i;
        for (i = 0; i < y.length; i++)
        {
            xy[i][0] = x + i*dx;
            xy[i][1] = y[i];
        }
        return xy;
    }
    /**
     * Shorthand with column 0 as x and column n as y.
     */
    public static double[][] makeXY (double[][] data, int n)
    //Sudaromas 2D(x,y) skaiciu masyvas is 2D masyvo duomenu.
    {
        return makeXY (data, 0, n);
    }
    /**
     * Reads columns x and y from every row; each row must be long enough for both indices.
     */
    public static double[][] makeXY (double[][] data, int x, int y)
    //Sudaromas 2D(x,y) skaiciu masyvas is 2D masyvo duomenu.
    {
        double[][] xy = new double[data.length][2];
        int i;
        for (i = 0; i < data.length; i++)
        {
            xy[i][0] = data[i][x];
            xy[i][1] = data[i][y];
        }
        return xy;
    }
    
    /**
     * Defaults to column 1, the y column of {x, y} rows.
     */
    public static double[] makeY (double[][] data)
    {
        return makeY (data, 1);
    }
    public static double[] makeY (double[][] data, int n)
    //Sudaromas 1D(y) skaiciu masyvas is 2D masyvo duomenu.
    {
        double[] y = new double[data.length];
        for (int i = 0; i < data.length; i++)
        {
            y[i] = data[i][n];
        }
        return y;
    }
    
    /**
     * Divides column n, in place, by its population standard deviation (squared deviations divided
     * by the row count). The mean is used only to measure the spread: values are scaled, not
     * centred. Example: {2, 6} has mean 4 and variance 4, so std 2 turns it into {1, 3}. A
     * constant column has std 0, and dividing by it gives NaN or infinite entries.
     */
    public static void normalizeReturn (double data[][], int n)
    {
        double std;
        double runningSum = 0;
        double sum = 0;
        int i;
        for (i = 0; i < data.length; i++)
        {
            runningSum += data[i][n];
            if (runningSum > 1.7976931348623156E306)
            {
                sum += runningSum / data.length;
                runningSum = 0;
            }
        }
        if (runningSum != 0)
        {
            sum += runningSum / data.length;
        }
        double mean = sum;
        // Same bounded running-total averaging as for the mean, now over squared deviations.
        runningSum = 0;
        sum = 0;
        for (i = 0; i < data.length; i++)
        {
            runningSum += (data[i][n] - mean)*(data[i][n] - mean);
            if (runningSum > 1.7976931348623156E306)
            {
                sum += runningSum / data.length;
                runningSum = 0;
            }
        }
        if (runningSum != 0)
        {
            sum += runningSum / data.length;
        }
        std = Math.sqrt (sum);
        for (i = 0; i < data.length; i++)
        {
            data[i][n] = data[i][n] / std;
        }
    }
    /**
     * Same scaling for a flat array, in place; when the standard deviation is 0, as for a constant
     * array, the data is left unchanged.
     */
    public static void normalizeReturn (double data[])
    //Normuojamas normalizuotas i standartinio normaliojo dydis
    //Kai standartinis normalusis yra lygus 1.
    {
        double std;
        double runningSum = 0;
        double sum = 0;
        int i;
        for (i = 0; i < data.length; i++)
        {
            runningSum += data[i];
            if (runningSum > 1.7976931348623156E306)
            {
                sum += runningSum / data.length;
                runningSum = 0;
            }
        }
        if (runningSum != 0)
        {
            sum += runningSum / data.length;
        }
        double mean = sum;
        runningSum = 0;
        sum = 0;
        for (i = 0; i < data.length; i++)
        {
            runningSum += (data[i] - mean)*(data[i] - mean);
            if (runningSum > 1.7976931348623156E306)
            {
                sum += runningSum / data.length;
                runningSum = 0;
            }
        }
        if (runningSum != 0)
        {
            sum += runningSum / data.length;
        }
        std = Math.sqrt (sum);
        if (std != 0)
        {
            for (i = 0; i < data.length; i++)
            {
                data[i] = data[i] / std;
            }
        }
    }
}
