/*
 * Simulates a market as a periodic square lattice of boolean spins, updated by a heat-bath rule on
 * a background thread; after each sweep the lattice's relative magnetization becomes a price, a
 * return and a volume. The owner (parrent) steers the loop through its test, pauze and fast flags,
 * receives each step through record, and does the drawing and end-of-run button changes.
 * magnetization is kept up to date step by step and must equal the number of true spins minus
 * false ones, so set_life_on or clear should run before start.
 */
import java.util.Random;

class gija implements Runnable
//Gija, modeliuojanti rinka sukiniu gardeles modeliu.
{
    public boolean baigta = false;
    //Gijos baigties pozymis.
    public bornholdt parrent;
    //Pagrindine modelio klase.
    public Random generator = new Random();
    //Atsitiktiniu skaiciu generatorius.
    public int spins = 80;
    //Gardeles krastines ilgis.
    public int magnetization = 0;
    //Suminis sukiniu magnetizavimas.
    public double alfa  = 20;
    //Globalaus rysio stipris.
    public double beta = 1;
    //Atvirkstine temperatura.
    public double sigma =0;
    //Fundamentalios kainos triuksmo stipris.
    public int tau = spins * spins;
    //Iteraciju skaicius.  
   
    public boolean[][] magneticDomains= new boolean [spins][spins];
    //Sukiniu gardele.
    public double priceFundamentalCur = 0;
    //Fundamentali kaina.
    public double priceFundamentalOld = 0;
    //Pagrindines vertes praeitas taskas.
    public double priceCur = 0;
    //Kaina.
    public double priceOld = 0;
    //Praeita kaina.
    public double returns = 0;
    //Graza.
    public double volume = 0;
    //Prekybos apimtis.
    public double chartistImpact = 1;
    //Chartistu poveikis.
    public double fundImpact = 1;
    //Fundamentalistu poveikis.
    public int charts = 0;
    //Chartistu skaicius.

    public gija(bornholdt parrent)
    {
        this.parrent = parrent;
    }

    /**
     * Runs run on a new thread; no reference to the thread is kept, and its loop ends only when
     * parrent.test turns false.
     */
    public void start()
    //Pajudina gija.
    {
        Thread thread = new Thread (this, "Thread");
        thread.start();
    }

    /**
     * Each spin is true with probability 50/100, since nextInt(100) yields 0..99; magnetization is
     * rebuilt from scratch to match.
     */
    public void set_life_on()
    //Sugeneruojama pradine atsitiktine sukiniu busena.
    {
        int i, j;
        int probability = 50;
        int x;
        magnetization = 0;
        for (i = 0; i < spins; i++)
        {
            for (j = 0; j < spins; j++)
            {
                x = generator.nextInt(100);
                magneticDomains[i][j] = probability > x;
                if (magneticDomains[i][j])
                {
                    magnetization++;
                } else {
                    magnetization--;
                }
            }
        }
    }

    /**
     * Local field h of the site: the sum of its four neighbours (each ±1) minus the global term;
     * swapHeatBath turns h into the chance of a true spin.
     */
    public double totalEnergy (int row, int col)
    //Apskaiciuojama energija.
    {
        return neighborhoodEnergy (row, col) - globalCoupling (row, col);
    }

    /**
     * Returns alfa*|m| with the sign of the site's own current spin, m being the relative
     * magnetization; since totalEnergy subtracts it, it pushes a true spin toward false and a
     * false one toward true, more strongly as the lattice aligns. Adding spins first keeps indices
     * non-negative for the modulo.
     */
    public double globalCoupling (int row, int col)
    //Apskaiciuojama globalaus rysio su santykine magnetizacija energija.
    {
        row += spins;
        col += spins;
        if (magneticDomains[(row)%spins][(col)%spins])
        {
            return alfa*Math.abs(santykineMagnetizacija());
        } else {
            return -alfa*Math.abs(santykineMagnetizacija());
        }
    }
    /**
     * Relative magnetization in [-1, 1]: (true count - false count) / spins^2.
     */
    public double santykineMagnetizacija()
    {
        return ((double) magnetization) / (spins * spins);
    }

    /**
     * Adding spins before % spins wraps neighbours across the edges: for row 0, row-1 becomes
     * spins-1 instead of -1.
     */
    public double neighborhoodEnergy (int row, int col)
    //Apskaiciuojama artimiausiu keturiu kaimynu energija.
    {
        double energy = 0;
        row +=spins;
        col +=spins;
        if (magneticDomains[(row)%spins][(col-1)%spins])
        {
            energy ++;
        } else {
            energy--;
        }
        if (magneticDomains[(row)%spins][(col+1)%spins])
        {
            energy ++;
        } else {
            energy--;
        }
        if (magneticDomains[(row-1)%spins][(col)%spins])
        //1 eile i auksti
        {
            energy ++;
        } else {
            energy--;
        }
        if (magneticDomains[(row+1)%spins][(col)%spins])
        {
            energy ++;
        } else {
            energy--;
        }
        return energy;
    }

    /**
     * Each unpaused pass makes tau random single-site updates, moving magnetization by 2 whenever
     * a spin flips, then computes prices and hands them to parrent.record. Outside fast mode it
     * sleeps and redraws; in fast mode, after parrent.statpro.length sweeps, it redraws, pauses
     * and enables the controls on the Swing event thread, waiting for that before resetting the
     * count. Any exception ends the loop, and baigta is set either way.
     */
    public void run()
    //Simuliacijos ciklas.
    {
        try
        {
            int i, row, col;
            int sweeps = 0;
            while (parrent.test)
            //Tikrinama, ar simuliacija dar vyksta.
            {
                if (!parrent.pauze)
                //Tikrinama, ar simuliacija nesustabdyta.
                {
                    sweeps++;
                    for (i = 0; i < tau; i++)
                    {
                        row = generator.nextInt (spins);
                        col = generator.nextInt (spins);
                        boolean oldSpin = magneticDomains[row][col];
                        magneticDomains[row][col] = swapHeatBath (row, col);
                        if (oldSpin != magneticDomains[row][col])
                        {
                            if (oldSpin)
                            {
                                magnetization -= 2;
                            } else {
                                magnetization += 2;
                            }
                        }
                    }
                    estimateCurrent();
                    parrent.record (returns, volume, priceCur, priceFundamentalCur);
                    if (!parrent.fast)
                    {
                        try
                        {
                            Thread.sleep (25);
                        } catch (InterruptedException iex) {}
                        parrent.drawDomains();
                    }
                }
                if (!parrent.fast)
                {
                    try
                    {
                        Thread.sleep (25);
                    } catch (InterruptedException iex) {}
                }
                if (sweeps >= parrent.statpro.length && parrent.fast)
                //Surinkus pakankamai zingsniu, simuliacija sustabdoma.
                {
                    //Langas keiciamas ivykiu gijoje.
                    javax.swing.SwingUtilities.invokeAndWait (() -> {
                        parrent.drawDomains();
                        parrent.redrawGraphs();
                        parrent.pauze = true;
                        parrent.statButton.setEnabled (true);
                        parrent.clearButton.setEnabled (true);
                        parrent.pauzeButton.setText ("Continue");
                    });
                    sweeps = 0;
                }
            }
        } catch (Exception e)
        {
        }
        baigta = true;
    }

    public boolean swapHeatBath (int row, int col)
    //Heat bath taisykle parenkama nauja sukinio busena.
    {
        double en = totalEnergy (row, col);
        // Heat-bath chance of a true spin, 1/(1+exp(-2*beta*h)). Example: four true neighbours and
        // m = 0 give h = 4, so with beta 1 the chance is about 0.9997; h = 0 gives 0.5.
        en = 1.0 / (1.0 + Math.exp (-2.0 * beta * en));
        if (generator.nextDouble() < en)
        {
            return true;
        }
        return false;
    }

    /**
     * The fundamental price takes a Gaussian step scaled by sigma (it stays constant while sigma
     * is 0), and the price adds chartistImpact*charts/fundImpact times m. With the defaults, 80*80
     * = 6400 sites and m = 0.1 put the price 640 above the fundamental. returns is the change
     * since the last sweep; volume runs from chartistImpact/2 at m = 0 to chartistImpact at |m| =
     * 1.
     */
    public void estimateCurrent()
    //Apskaiciuojame tas kainas.
    {
        charts = spins * spins;
        priceFundamentalOld = priceFundamentalCur;
        priceFundamentalCur += sigma * generator.nextGaussian();
        priceOld = priceCur;
        priceCur = priceFundamentalCur +
                   (chartistImpact * charts / fundImpact * santykineMagnetizacija());
        returns = priceCur - priceOld;
        volume = chartistImpact * (1 + Math.abs (santykineMagnetizacija())) / 2;
    }

    /**
     * magnetization is set to -spins^2 so that it matches the all-false lattice.
     */
    public void clear()
    //Visi sukiniai nustatomi i false.
    {
        int i, j;
        magnetization = -spins * spins;
        for (i = 0; i < spins; i++)
        {
            for (j = 0; j < spins; j++)
            {
                magneticDomains[i][j] = false;
            }
        }
    }
}
