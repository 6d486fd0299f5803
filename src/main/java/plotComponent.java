import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class plotComponent extends JComponent
//Grafikas, piesiamas i paveiksleli ir is jo perkeliamas i ekrana.
{
    public boolean useSvg = false;
    //SVG neisvedamas: grafikas visada piesiamas i paveiksleli.
    public Color backgroundColor = Color.white;
    //Fono spalva.
    private BufferedImage vaizdas;
    //Paveikslelis, i kuri piesiama.
    private BufferedImage rodomas;
    //Paveikslelis, rodomas ekrane.
    private double xmin = 0, xmax = 1, ymin = 0, ymax = 1;
    //Duomenu ribos.
    private boolean gridlines = false;
    //Ar piesiamos tinklelio linijos.
    private String label = "";
    //Grafiko pavadinimas.
    private static final int kaire = 50, virsus = 18, desine = 10, apacia = 16;
    //Krastu plociai pikseliais: kaireje ir apacioje uzrasomos ribos.
    private static final Font sriftas = new Font (Font.SANS_SERIF, Font.PLAIN, 10);
    //Pavadinimo ir ribu sriftas.

    public void ini (int width, int height)
    //Sukuriami paveiksleliai grafikui.
    {
        // Drawing goes into vaizdas and renderPlot copies it into rodomas, so the screen never
        // shows a half-drawn plot. This must run before any drawing call. The frame needs a width
        // over 60 and a height over 34 pixels.
        vaizdas = new BufferedImage (width, height, BufferedImage.TYPE_INT_RGB);
        rodomas = new BufferedImage (width, height, BufferedImage.TYPE_INT_RGB);
    }

    public void setLimits (double xmin, double xmax, double ymin, double ymax)
    //Duomenu ribos, atvaizduojamos i remeli.
    {
        this.xmin = xmin;
        this.xmax = xmax;
        this.ymin = ymin;
        this.ymax = ymax;
    }

    public void useGridlines (boolean gridlines)
    //Ijungiamos arba isjungiamos tinklelio linijos.
    {
        this.gridlines = gridlines;
    }

    public void setPlotLabel (String label)
    //Grafiko pavadinimas, piesiamas drawAxis.
    {
        this.label = label;
    }

    public void clearPlot()
    //Paveikslelis uzpildomas fono spalva.
    {
        Graphics g = vaizdas.getGraphics();
        g.setColor (backgroundColor);
        g.fillRect (0, 0, vaizdas.getWidth(), vaizdas.getHeight());
        g.dispose();
    }

    public void drawAxis()
    //Nupiesiamas remelis, tinklelis, pavadinimas ir ribos skaiciais.
    {
        int w = plotis();
        int h = aukstis();
        Graphics g = vaizdas.getGraphics();
        if (gridlines)
        {
            g.setColor (Color.lightGray);
            for (int i = 1; i < 4; i++)
            {
                // Multiplying before dividing keeps the positions exact in integers: with w = 190
                // the lines fall 47, 95 and 142 pixels right of the frame edge.
                g.drawLine (kaire + i * w / 4, virsus, kaire + i * w / 4, virsus + h);
                g.drawLine (kaire, virsus + i * h / 4, kaire + w, virsus + i * h / 4);
            }
        }
        g.setColor (Color.black);
        g.drawRect (kaire, virsus, w, h);
        g.setFont (sriftas);
        FontMetrics fm = g.getFontMetrics();
        g.drawString (label, kaire + (w - fm.stringWidth (label)) / 2, virsus - 5);
        String s = skaicius (ymax);
        // ymax is top-aligned and right-aligned 3 pixels left of the frame, and ymin's baseline
        // sits on the frame bottom.
        g.drawString (s, kaire - 3 - fm.stringWidth (s), virsus + fm.getAscent());
        s = skaicius (ymin);
        g.drawString (s, kaire - 3 - fm.stringWidth (s), virsus + h);
        g.drawString (skaicius (xmin), kaire, virsus + h + fm.getAscent() + 2);
        s = skaicius (xmax);
        g.drawString (s, kaire + w - fm.stringWidth (s), virsus + h + fm.getAscent() + 2);
        g.dispose();
    }

    private static String skaicius (double v)
    //Riba uzrasoma trimis reiksminiais skaitmenimis.
    {
        // This gives three significant digits in the default locale: 0.012345 gives "0.0123" and
        // 1234.5 gives "1.23e+03".
        return String.format ("%.3g", v);
    }

    public void plotArray (double[][] xy, Color c, boolean lines)
    //Kiekviena eilute yra taskas (x, y); jei lines, taskai sujungiami linijomis.
    {
        Graphics g = vaizdas.getGraphics();
        // drawRect covers w + 1 by h + 1 pixels, so the clip is one pixel larger each way. Points
        // beyond the limits are cut at the frame.
        g.setClip (kaire, virsus, plotis() + 1, aukstis() + 1);
        g.setColor (c);
        for (int i = 0; i < xy.length; i++)
        {
            // Linija is praeito tasko; pirmas taskas ar be liniju - linija i save, t.y. taskas.
            int j = (lines && i > 0) ? i - 1 : i;
            g.drawLine (px (xy[j][0]), py (xy[j][1]), px (xy[i][0]), py (xy[i][1]));
        }
        g.dispose();
    }

    private int plotis()
    //Remelio plotis pikseliais.
    {
        return vaizdas.getWidth() - kaire - desine;
    }

    private int aukstis()
    //Remelio aukstis pikseliais.
    {
        return vaizdas.getHeight() - virsus - apacia;
    }

    private int px (double x)
    //Duomenu x paverciamas paveikslelio stulpeliu.
    {
        // The limits must differ. With plotis 200 on 0..1, x = 0.5 maps to column 50 + 100 = 150.
        return kaire + (int) ((x - xmin) / (xmax - xmin) * plotis());
    }

    private int py (double y)
    //Duomenu y paverciamas paveikslelio eilute.
    {
        // Rows grow downward, so ymin lands on the frame bottom and ymax on its top row.
        return virsus + aukstis() - (int) ((y - ymin) / (ymax - ymin) * aukstis());
    }

    public void renderPlot()
    //Nupiestas grafikas perkeliamas i rodoma paveiksleli ir ekrana.
    {
        Graphics g = rodomas.getGraphics();
        g.drawImage (vaizdas, 0, 0, null);
        g.dispose();
        repaint();
    }

    public void paintComponent (Graphics g)
    {
        super.paintComponent (g);
        g.drawImage (rodomas, 0, 0, this);
    }
}
