/*
 * Panel that paints its public image Buferis, scaled to the nx by ny size given at construction.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class Panelis	extends JPanel
{
	public		BufferedImage	Buferis;
	private		int				nx = 10;
	private		int				ny = 10;
	public Panelis(int nbx, int nby)
	{
		super();
		nx = nbx;
		ny = nby;
	}
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.drawImage(Buferis,0,0,nx,ny,this);
	}
}
