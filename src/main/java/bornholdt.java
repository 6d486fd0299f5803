/*
 * Applet that shows a lattice image and three plots (price, return, trade volume) for a market
 * simulation run by a gija object. Start parses five parameters from text fields, builds a fresh
 * gija with them, resets all histories and calls start. Stop/Continue and Clear flip the public
 * pauze and test flags. record takes each step's return, volume, price and fundamental price,
 * shifts them into 300-point windows and 32768-value statistics arrays, and calls redrawGraphs
 * unless fast is set. Integer.MAX_VALUE in returns[0][0] marks the histories as empty, and init or
 * Start must allocate them before record is called.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Random;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class bornholdt extends JApplet implements ActionListener
{
	private		plotComponent		priceGraph = new plotComponent(),
									returnGraph = new plotComponent(),
									volumeGraph = new plotComponent();
	private		Graphics			graphics1;
	/**
	 * Starting values of the text fields, replaced from the fields on every Start; am and b become
	 * the model's fundImpact and chartistImpact.
	 */
	private		double				am = 1000,
									b = 1,
									alfa = 20,
									beta = 1,
									sigma = 0;

// kai pažymėta, grafikai neperbraižomi po kiekvienos iteracijos
	public		boolean				fast=false;

	private		JCheckBox			greitasCheck = new JCheckBox("Fast?",fast);

	private		JLabel				fundImpactLab = new JLabel("a*m="),
									chartImpactLab = new JLabel("b="),
									alfaLab = new JLabel("ɑ="),
									betaLab = new JLabel("β="),
									sigmaLab = new JLabel("σ=");
	private		JTextField			fundImpactTf = new JTextField(""+am),
									chartImpactTf = new JTextField(""+b),
									alfaTf = new JTextField(""+alfa),
									betaTf = new JTextField(""+beta),
									sigmaTf = new JTextField(""+sigma);

	public		JButton				startButton = new JButton("Start"),
									pauzeButton = new JButton("Stop"),
									clearButton = new JButton("Clear"),
									statButton = new JButton("Statistical properties");

	private		gija				modelis = null;
	public		boolean				test = true,pauze = false;
	private		Panelis				lifeDrawnField = new Panelis(250, 250);

	private		Random				generator = new Random();
	/**
	 * The last 32768 market and fundamental returns, newest at the end, handed to statWindow.
	 */
	public		double[]			statpro,statprofund;

	/**
	 * Each row holds an x position in column 0 and a value in column 1; the 300 rows form a
	 * sliding window of the newest points.
	 */
	private		double[][]			returns,
									fundreturns,
									volume,
									price,
									fprice;		// fundamentalioji kaina
	/**
	 * Running extremes since the last reset, used for plot limits; they never shrink when old
	 * points scroll out of the windows.
	 */
	private		double				maxReturns,
									maxVolume,
									maxPrice,
									minReturns,
									minVolume,
									minPrice;

	/**
	 * On the first call after a reset, every window row is filled with x from -299 to 0, zero
	 * returns and the current volume and prices, so the plots start flat rather than at zero; this
	 * call draws nothing. Later calls shift every window and both statistics arrays left by one
	 * and write the new point at the end, with x one more than its neighbour.
	 */
	public		void				record(double rtn, double vol, double latestPrice, double fundPrice)
	{
		if (returns[0][0] == Integer.MAX_VALUE)
		{
			for (int i=0; i<returns.length; i++)
			{
				// With 300 rows, i=0 gets x=-299 and i=299 gets x=0.
				returns[i][0] = i-returns.length+1;returns[i][1] = 0;
				fundreturns[i][0] = i-returns.length+1;fundreturns[i][1] = 0;
				volume[i][0] = i-returns.length+1;volume[i][1] = vol;
				price[i][0] = i-returns.length+1;price[i][1] = latestPrice;
				fprice[i][0] = i-returns.length+1;fprice[i][1] = fundPrice;
			}
			// Only the market return gets a real first value; fundreturns stays zero because no
			// earlier fundamental price exists yet.
			returns[returns.length-1][1] = rtn;

			for (int i=0; i<statpro.length; i++) statpro[i]=statprofund[i]=0;
			// The first return goes into the last slot, where later calls write theirs.
			statpro[statpro.length-1]=rtn;

			// All six extremes start from rtn, then the next two lines reset the volume pair and
			// the price pair, so each starts from this point only.
			maxReturns= maxVolume= maxPrice= minReturns= minVolume= minPrice=rtn;
			maxVolume=vol;minVolume=vol;
			maxPrice=Math.max(latestPrice,fundPrice);minPrice=Math.min(latestPrice,fundPrice);
		} else
		{
			// Drops the oldest point of all five windows by copying each row one place toward
			// index 0.
			for (int i=0; i<returns.length-1; i++)
			{
				returns[i][0] = returns[i+1][0];returns[i][1] = returns[i+1][1];
				fundreturns[i][0] = fundreturns[i+1][0];fundreturns[i][1] = fundreturns[i+1][1];
				volume[i][0] = volume[i+1][0];volume[i][1] = volume[i+1][1];
				price[i][0] = price[i+1][0];price[i][1] = price[i+1][1];
				fprice[i][0] = fprice[i+1][0];fprice[i][1] = fprice[i+1][1];
			}
			// Both arrays hold 32768 values, so each step costs 32767 copies per array.
			for (int i=0; i<statpro.length-1; i++)
			{
				statpro[i]=statpro[i+1];
				statprofund[i]=statprofund[i+1];
			}
			int l =returns.length-1;
			returns[l][0] = returns[l-1][0]+1.;returns[l][1]=rtn;
			// Must run after the shift, when fprice[l-1] holds the previous step's fundamental
			// price; for example, 1.00 then 1.05 gives 0.05.
			fundreturns[l][0] = fundreturns[l-1][0]+1.;fundreturns[l][1]=fundPrice-fprice[l-1][1];
			volume[l][0] = volume[l-1][0]+1.;volume[l][1]=vol;
			price[l][0] = price[l-1][0]+1.;price[l][1]=latestPrice;
			fprice[l][0] = fprice[l-1][0]+1.;fprice[l][1]=fundPrice;
			statpro[statpro.length - 1] = rtn;
			// The same difference as fundreturns[l][1], taken after fprice[l] has received the new
			// value.
			statprofund[statpro.length - 1] = fprice[l][1]-fprice[l-1][1];
			// Return extremes cover both series because they share one plot.
			maxReturns=Math.max(Math.max(rtn,fundreturns[l][1]),maxReturns);minReturns=Math.min(Math.min(rtn,fundreturns[l][1]),minReturns);
			maxVolume=Math.max(vol,maxVolume);minVolume=Math.min(vol,minVolume);
			maxPrice=Math.max(Math.max(latestPrice,fundPrice),maxPrice);minPrice=Math.min(Math.min(latestPrice,fundPrice),minPrice);

			// With fast set, points still accumulate but nothing is drawn until Stop calls
			// redrawGraphs.
			if (fast) return;
			redrawGraphs();
		}
	}

	/**
	 * Limits run from the window's first x minus one to its last x plus one. The y range is the
	 * running extremes padded by 10% of their span plus 0.0001, so a flat series still gets a
	 * nonzero range. For example, returns between -0.02 and 0.03 give y limits -0.0251 to 0.0351.
	 */
	public	void			redrawGraphs()
	{
// returnsGraph
		returnGraph.setLimits(returns[0][0]-1,
			returns[returns.length-1][0]+1,minReturns-(maxReturns-minReturns)*0.1-0.0001,maxReturns+(maxReturns-minReturns)*0.1+0.0001);
		returnGraph.clearPlot();
		returnGraph.drawAxis();
		// Market series in red, fundamental series in blue, both in the same order on the price
		// plot.
		returnGraph.plotArray(returns,Color.red, true);
		returnGraph.plotArray(fundreturns,Color.blue, true);
		returnGraph.renderPlot();
// priceGraph
		priceGraph.setLimits(price[0][0]-1,
			price[returns.length-1][0]+1,minPrice-(maxPrice-minPrice)*0.1-0.0001,maxPrice+(maxPrice-minPrice)*0.1+0.0001);
		priceGraph.clearPlot();
		priceGraph.drawAxis();
		priceGraph.plotArray(price, Color.red, true);
		priceGraph.plotArray(fprice, Color.blue, true);
		priceGraph.renderPlot();
// tradeVolumeGraph
		volumeGraph.setLimits(volume[0][0]-1,
			volume[returns.length-1][0]+1,minVolume-(maxVolume-minVolume)*0.1-0.0001,maxVolume+(maxVolume-minVolume)*0.1+0.0001);
		volumeGraph.clearPlot();
		volumeGraph.drawAxis();
		volumeGraph.plotArray(volume, Color.red, true);
		volumeGraph.renderPlot();
	}

	/**
	 * Allocates the histories and places controls at fixed pixels below the 500x500 plot area. It
	 * then creates the lattice image and gives each plot placeholder limits and a label before any
	 * data arrives.
	 */
	public	void				init()
	{
		modelis = new gija(this);
		statpro = new double[32768];
		statprofund = new double[32768];
		returns  = new double[300][2];		// 300 is max number of points to display
		fundreturns  = new double[300][2];
		volume = new double[300][2];
		price = new double[300][2];
		fprice = new double[300][2];
		returns[0][0] = Integer.MAX_VALUE;	// žymi kad dar neinicializuotas
		// With a null layout every component needs setBounds before it is added, or it stays
		// invisible.
		getContentPane().setLayout(null);

		fundImpactLab.setBounds(5,510,30,20);getContentPane().add(fundImpactLab);
		fundImpactTf.setBounds(40,510,40,20);getContentPane().add(fundImpactTf);
		chartImpactLab.setBounds(90,510,25,20);getContentPane().add(chartImpactLab);
		chartImpactTf.setBounds(120,510,40,20);getContentPane().add(chartImpactTf);
		alfaLab.setBounds(170,510,25,20);getContentPane().add(alfaLab);
		alfaTf.setBounds(200,510,40,20);getContentPane().add(alfaTf);
		betaLab.setBounds(250,510,25,20);getContentPane().add(betaLab);
		betaTf.setBounds(280,510,40,20);getContentPane().add(betaTf);
		sigmaLab.setBounds(330,510,25,20);getContentPane().add(sigmaLab);
		sigmaTf.setBounds(360,510,40,20);getContentPane().add(sigmaTf);

		greitasCheck.setBounds(410,510,85,20);getContentPane().add(greitasCheck);

		startButton.setBounds(5,540,80,20);
		startButton.setEnabled(true);getContentPane().add(startButton);
		startButton.addActionListener(this);
		pauzeButton.setBounds(95,540,85,20);
		// Only Start is enabled until a run begins.
		pauzeButton.setEnabled(false);getContentPane().add(pauzeButton);
		pauzeButton.addActionListener(this);
		clearButton.setBounds(190,540,80,20);
		clearButton.setEnabled(false);getContentPane().add(clearButton);
		clearButton.addActionListener(this);
		statButton.setBounds(295,540,200,20);
		statButton.setEnabled(false);getContentPane().add(statButton);
		statButton.addActionListener(this);

		lifeDrawnField.setBounds(0,0,250,250);getContentPane().add(lifeDrawnField);

		priceGraph.setBounds(250,0,250,250);getContentPane().add(priceGraph);
		returnGraph.setBounds(0,250,250,250);getContentPane().add(returnGraph);
		volumeGraph.setBounds(250,250,250,250);getContentPane().add(volumeGraph);

		lifeDrawnField.Buferis= new BufferedImage(250,250,BufferedImage.TYPE_INT_RGB);
		// graphics1 draws into the off-screen image; draw then copies that image onto the panel.
		graphics1=lifeDrawnField.Buferis.getGraphics();

		// modelis must exist before clear; valymas followed by draw shows an empty grey field.
		modelis.clear();
		valymas();
		draw();

		returnGraph.useSvg=false;
		returnGraph.backgroundColor=getContentPane().getBackground();
		returnGraph.ini(250,250);
		returnGraph.setLimits(0,101,-0.1,1.1);
		returnGraph.useGridlines(true);
		returnGraph.clearPlot();
		returnGraph.setPlotLabel("Return");
		returnGraph.drawAxis();
		returnGraph.renderPlot();

		volumeGraph.useSvg=false;
		volumeGraph.backgroundColor=getContentPane().getBackground();
		volumeGraph.ini(250,250);
		volumeGraph.setLimits(0,101,-1,1);
		volumeGraph.useGridlines(true);
		volumeGraph.clearPlot();
		volumeGraph.setPlotLabel("Trade volume");
		volumeGraph.drawAxis();
		volumeGraph.renderPlot();

		priceGraph.useSvg=false;
		priceGraph.backgroundColor=getContentPane().getBackground();
		priceGraph.ini(250,250);
		priceGraph.setLimits(0,101,-2,2);
		priceGraph.useGridlines(true);
		priceGraph.clearPlot();
		priceGraph.setPlotLabel("Log-price");
		priceGraph.drawAxis();
		priceGraph.renderPlot();
	}

	/**
	 * Delegates to the model, then repaints the field: grey background first, lattice cells on
	 * top.
	 */
	public void set_life_on()
	{
		modelis.set_life_on();
		valymas();
		drawDomains();
	}

	public void actionPerformed(ActionEvent e){
		if (e.getSource()==startButton)
		{
			// A non-numeric field throws NumberFormatException here, before the model is replaced
			// or any button changes.
			am=Double.parseDouble(fundImpactTf.getText());
			b=Double.parseDouble(chartImpactTf.getText());
			alfa=Double.parseDouble(alfaTf.getText());
			beta=Double.parseDouble(betaTf.getText());
			sigma=Double.parseDouble(sigmaTf.getText());
			fast=greitasCheck.isSelected();
			// A new gija is built for each run, so the parameters are copied into it before start.
			modelis=null;
			modelis=new gija(this);
			modelis.alfa=alfa;
			modelis.beta=beta;
			modelis.sigma=sigma;
			modelis.chartistImpact=b;
			modelis.fundImpact=am;
			// test and pauze are public flags, read by the running model to stop or pause its
			// loop.
			test=true;pauze=false;
			set_life_on();
			startButton.setEnabled(false);
			pauzeButton.setEnabled(true);
			pauzeButton.setText("Stop");
			clearButton.setEnabled(false);
			// The histories are reallocated and marked empty, so the first record of the new run
			// reseeds the windows and extremes.
			statpro = new double[32768];
			statprofund = new double[32768];
			returns  = new double[300][2];
			fundreturns  = new double[300][2];
			volume = new double[300][2];
			price = new double[300][2];
			fprice = new double[300][2];
			returns[0][0] = Integer.MAX_VALUE;
// up to this point - same as in init();
			returnGraph.clearPlot();
			returnGraph.drawAxis();
			returnGraph.renderPlot();
			priceGraph.clearPlot();
			priceGraph.drawAxis();
			priceGraph.renderPlot();
			volumeGraph.clearPlot();
			volumeGraph.drawAxis();
			volumeGraph.renderPlot();
			// The model starts only after the histories and plots have been reset.
			modelis.start();
		} else if (e.getSource() == pauzeButton)
		{
			// fast is read again here, so ticking the box takes effect at the next Stop or
			// Continue.
			fast=greitasCheck.isSelected();
			if (!pauze)
			{
				// Pausing forces a redraw, so a run in fast mode shows its latest state.
				redrawGraphs();
				drawDomains();
				pauze = true;
				statButton.setEnabled(true);
				clearButton.setEnabled(true);
				pauzeButton.setText("Continue");
			} else
			{
				pauze=false;
				statButton.setEnabled(false);
				clearButton.setEnabled(false);
				pauzeButton.setText("Stop");
			}
		} else if (e.getSource() == clearButton) 
		{
			// Clearing ends the run, re-enables Start and resets the lattice through the model.
			test=false;
			pauzeButton.setEnabled(false);
			statButton.setEnabled(false);
			startButton.setEnabled(true);
			if (modelis==null) modelis = new gija(this);
			modelis.clear();

			// Histories and plots are reset only if something was recorded since the last reset.
			if (returns[0][0] != Integer.MAX_VALUE)
			{
				statpro = new double[32768];
				statprofund = new double[32768];
				returns = new double[300][2];		// 300 is max number of points to display
				fundreturns  = new double[300][2];
				volume = new double[300][2];
				price = new double[300][2];
				fprice = new double[300][2];
				returns[0][0] = Integer.MAX_VALUE;	// žymi kad dar neinicializuotas
				returnGraph.clearPlot();
				returnGraph.drawAxis();
				returnGraph.renderPlot();
				priceGraph.clearPlot();
				priceGraph.drawAxis();
				priceGraph.renderPlot();
				volumeGraph.clearPlot();
				volumeGraph.drawAxis();
				volumeGraph.renderPlot();
			}

			valymas();
			drawDomains();
			startButton.setEnabled(true);
		} else if (e.getSource() == statButton)
		{
			// Reachable only while paused, because Continue and Clear disable this button.
			statWindow statW=new statWindow(statpro,statprofund);
			statW.setLocationRelativeTo(this);
			statW.setTitle("Statistical properties normalized return, last 32768 iterations");
			statW.addWindowListener(new WindowAdapter() 
			{
				// Disposes only this window on close, leaving the applet running.
				public void windowClosing(WindowEvent e) 
				{
					((JFrame) e.getSource()).dispose();
				}
			});
			statW.setVisible(true);
		}
	}

	/**
	 * Fills the whole 250x250 lattice image light grey; draw must follow to make it visible.
	 */
	public void valymas()
	{
		graphics1.setColor(Color.lightGray);
		graphics1.fillRect(0, 0, 250, 250);
	}

	/**
	 * Paints the off-screen image straight onto the panel's Graphics without asking for a repaint.
	 */
	public void draw()
	{
		if (lifeDrawnField == null) return;					//nepateikiamos aplinkos
		if (lifeDrawnField.Buferis == null) return;			//nepateikiamos aplinkos
		if (lifeDrawnField.getGraphics() == null) return;	//nepateikiamos aplinkos
		lifeDrawnField.getGraphics().drawImage(lifeDrawnField.Buferis, 0, 0, 250, 250, lifeDrawnField);
	}

	/**
	 * Paints at most 80x80 cells of the model's magneticDomains, 3 pixels each and offset by 5
	 * pixels. True cells are red and false cells blue; 80 cells end at pixel 245, inside the 250
	 * image. For example, cell i=2, j=10 fills the square at x=35, y=11.
	 */
	public void drawDomains()
	{
		int dn =  Math.min(modelis.spins, 80);
		for (int i=0; i<dn; i++)
		{
			for (int j=0; j< dn; j++)
			{
				if (modelis.magneticDomains[i][j])
				{
					graphics1.setColor(Color.red);
					graphics1.fillRect(3*j+5, 3*i+5, 3, 3);
				}
				else
				{
					graphics1.setColor(Color.blue);
					graphics1.fillRect(3*j+5, 3*i+5, 3, 3);
				}
			}
		}
		draw();
	}

	/**
	 * Rounds the exact binary value of r to n decimals, with halves rounded away from zero, so a
	 * double stored just below a half rounds down; apv(0.125, 2) gives 0.13 because 0.125 is
	 * exact.
	 */
	public	double	apv(double r, int n){
		BigDecimal bd = new BigDecimal(r);
		bd = bd.setScale(n, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}
}
