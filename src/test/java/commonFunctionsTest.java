/*
 * Each test feeds small inputs with hand-worked results into the static helpers of commonFunctions
 * and checks the arrays they return or change in place.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class commonFunctionsTest
{
	@Test
	public void fftPutsASinesPowerInItsBinAndDropsTheMean()
	{
		double[] data = new double[64];
		// Five whole cycles in 64 samples put the sine in bin 5, on top of a mean of 3.
		for (int i = 0; i < data.length; i++) data[i] = 3 + Math.sin(2 * Math.PI * 5 * i / data.length);
		double[] power = commonFunctions.preformRealFFT(data);
		assertEquals(0, power[0], 1e-9);
		// A unit sine's coefficient has magnitude 64 / 2 = 32, so its power is 32 × 32 = 1024,
		// while bin 0 keeps nothing of the mean.
		assertEquals(32 * 32, power[5], 1e-6);
		for (int k = 1; k <= 32; k++) if (k != 5) assertEquals(0, power[k], 1e-9);
	}

	@Test
	public void makePdfBinsTheUpperLimitLastAndNormalizesByTheChosenCount()
	{
		double[] x = {0, 0.5, 1, 2};
		// 0, 0.5 and 1 fall in the three bins of [0, 1], with 1 in the last, and 2 is outside;
		// with true each count is divided by the 3 values counted, without it by all 4 inputs.
		assertArrayEquals(new double[] {1 / 3., 1 / 3., 1 / 3.}, commonFunctions.makePdf(x, 0, 1, 3, true), 1e-12);
		assertArrayEquals(new double[] {0.25, 0.25, 0.25}, commonFunctions.makePdf(x, 0, 1, 3), 1e-12);
	}

	@Test
	public void pdfModificationGivesDensitiesAndDropsEmptyLogBins()
	{
		double[][] linear = commonFunctions.pdfModification(new double[] {1, 2, 3, 4, 5, 6, 7, 8}, false, 0, 1, 0, 0.25, 3);
		// Each density sums two inputs over a bin 0.5 wide, as (1 + 2) / 0.5 = 6 centred at 0.25.
		assertArrayEquals(new double[] {0.25, 6}, linear[0], 1e-12);
		assertArrayEquals(new double[] {0.75, 14}, linear[1], 1e-12);
		assertArrayEquals(new double[] {1.25, 22}, linear[2], 1e-12);

		double[] fine = new double[99];
		for (int i = 9; i < fine.length; i++) fine[i] = 1;
		double[][] log = commonFunctions.pdfModification(fine, true, 1, 100, 1, 1, 3);
		assertEquals(1, log.length);
		// Nine zeros then ninety ones: the ninety ones over the bin from 10^0.5 to 10^1.5 give the
		// only row, at 1.5 in log10, and the empty lower bin is dropped.
		assertArrayEquals(new double[] {1.5, Math.log10(90 / (Math.pow(10, 1.5) - Math.pow(10, 0.5)))}, log[0], 1e-9);

		// With the fourth argument 0 the log case returns null.
		assertNull(commonFunctions.pdfModification(fine, true, 0, 100, 1, 1, 3));
	}

	@Test
	public void specModificationSmoothsWithACentredThreePointAverage()
	{
		double[] spectrum = new double[1024];
		for (int k = 0; k < spectrum.length; k++) spectrum[k] = 1 + k % 7 + (k % 3) * 10;
		double[][] raw = commonFunctions.specModification(spectrum, 1, 10, false);
		double[][] smooth = commonFunctions.specModification(spectrum, 1, 10, true);
		int n = raw.length;
		assertTrue(n >= 4);
		// Ends are kept as they were, x values stay put, and each inner value is the mean of
		// itself and its two neighbours.
		assertArrayEquals(raw[0], smooth[0], 0);
		assertArrayEquals(raw[n - 1], smooth[n - 1], 0);
		for (int k = 1; k < n - 1; k++)
		{
			assertEquals(raw[k][0], smooth[k][0], 0);
			assertEquals((raw[k - 1][1] + raw[k][1] + raw[k + 1][1]) / 3, smooth[k][1], 1e-12);
		}
	}

	@Test
	public void normalizeReturnDividesByThePopulationDeviationWithoutDemeaning()
	{
		double[] series = {2, 6};
		commonFunctions.normalizeReturn(series);
		// {2, 6} has population deviation 2, so it becomes {1, 3} without being centred; a
		// constant series is left as it is; given column 1, only that column is scaled.
		assertArrayEquals(new double[] {1, 3}, series, 1e-12);
		double[] constant = {5, 5};
		commonFunctions.normalizeReturn(constant);
		assertArrayEquals(new double[] {5, 5}, constant, 0);
		double[][] columns = {{9, 2}, {9, 6}};
		commonFunctions.normalizeReturn(columns, 1);
		assertArrayEquals(new double[] {9, 1}, columns[0], 1e-12);
		assertArrayEquals(new double[] {9, 3}, columns[1], 1e-12);
	}
}
