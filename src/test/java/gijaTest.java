/*
 * Builds gija directly to check its energies at the lattice edges and that its magnetization field
 * matches the spin sum before, during and after a run.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class gijaTest
{
	@Test
	public void energiesWrapAtTheEdgesAndTheGlobalFieldOpposesTheMajority()
	{
		gija model = new gija(null);
		model.clear();
		// After clear every spin is down, so the spin at (0, 0) scores −4 from its four neighbours
		// and 20 more in total.
		assertEquals(-4, model.neighborhoodEnergy(0, 0), 0);
		assertEquals(-4 + 20, model.totalEnergy(0, 0), 0);
		// A spin down among all-down traders is pushed up by ɑ = 20 and flips.
		assertTrue(model.swapHeatBath(0, 0));

		model.magneticDomains[0][model.spins - 1] = true;
		model.magneticDomains[model.spins - 1][0] = true;
		// Turning up the two neighbours across the edges brings it to 0, so the edges wrap.
		assertEquals(0, model.neighborhoodEnergy(0, 0), 0);
		model.alfa = 0;
		assertEquals(0, model.totalEnergy(0, 0), 0);
	}

	@Test
	public void magnetizationStaysTheSumOfTheSpinsWhileTheModelRuns() throws Exception
	{
		bornholdt parent = new bornholdt();
		parent.init();
		parent.fast = true;
		gija model = new gija(parent);
		model.set_life_on();
		assertEquals(sum(model), model.magnetization);
		model.start();
		Thread.sleep(500);
		// Clearing test ends the run, and baigta is polled until the model has finished.
		parent.test = false;
		while (!model.baigta) Thread.sleep(10);
		assertNotEquals(0, parent.statpro[parent.statpro.length - 2], 0);
		assertEquals(sum(model), model.magnetization);
		model.clear();
		assertEquals(sum(model), model.magnetization);
	}

	private static int sum(gija model)
	{
		int m = 0;
		for (boolean[] row : model.magneticDomains) for (boolean up : row) m += up ? 1 : -1;
		return m;
	}
}
