/*
 * Runs real Robocode battles through Battle and checks the robot's recorded behaviour from the
 * per-turn snapshots, where robot 0 is treated as this robot and robot 1 as the enemy. One
 * 12-round fight against sample.Walls is run once before all tests and shared by the movement,
 * radar and hit-rate tests, while the sitting-duck test runs its own 3-round battle.
 */
package uji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.util.Utils;

public class BattleTest {
	/** 12 rounds, so that the later ones start with the 1000-record history full. */
	static Battle walls;

	@BeforeClass
	public static void fightWalls() {
		walls = new Battle("sample.Walls", 12);
	}

	@Test
	public void winsEveryRoundAgainstSittingDuck() {
		Battle duck = new Battle("sample.SittingDuck", 3);
		assertEquals("uji.SiberianKhatru*", duck.results[0].getTeamLeaderName());
		assertEquals(3, duck.results[0].getFirsts());
		assertEquals(new Color(1, 30, 0).getRGB(), duck.turns.get(duck.turns.size() - 1).getRobots()[0].getBodyColor());
	}

	@Test
	public void sweepsAcrossMidHeightAbout200PxFromTheMiddle() {
		double minY = 600, maxY = 0, sumX = 0;
		int n = 0;
		for (ITurnSnapshot t : walls.turns) {
			IRobotSnapshot me = t.getRobots()[0];
			// Skips round 0's first 100 turns and every later round, so only the settled movement
			// of one round is measured.
			if (t.getRound() == 0 && t.getTurn() > 100) {
				minY = Math.min(minY, me.getY());
				maxY = Math.max(maxY, me.getY());
				// Horizontal distance from the field's centre line x = 400, averaged below and
				// required to be 200 ± 40, so 160 to 240.
				sumX += Math.abs(me.getX() - 400);
				n++;
			}
		}
		assertTrue("lowest y " + minY, minY <= 250);
		assertTrue("highest y " + maxY, maxY >= 350);
		assertEquals(200, sumX / n, 40);
	}

	@Test
	public void radarStaysOnTheEnemy() {
		int both = 0, onEnemy = 0;
		for (ITurnSnapshot t : walls.turns) {
			IRobotSnapshot me = t.getRobots()[0], enemy = t.getRobots()[1];
			if (me.getState().isAlive() && enemy.getState().isAlive()) {
				both++;
				// atan2(dx, dy) gives Robocode's convention, 0 pointing north and growing
				// clockwise, so it compares directly with the radar heading.
				double bearing = Math.atan2(enemy.getX() - me.getX(), enemy.getY() - me.getY());
				// 0.2 radians is roughly 11.5 degrees either side of the enemy.
				if (Math.abs(Utils.normalRelativeAngle(me.getRadarHeading() - bearing)) < 0.2) {
					onEnemy++;
				}
			}
		}
		// both / 2 uses integer division, so 7 shared turns need 3 on-enemy turns.
		assertTrue(onEnemy + " of " + both, onEnemy >= both / 2);
	}

	@Test
	public void hitsOnceTheHistoryIsFull() {
		HashSet<Integer> fired = new HashSet<Integer>(), hit = new HashSet<Integer>();
		int round = -1;
		boolean full = false;
		for (int i = 0; i < walls.turns.size(); i++) {
			ITurnSnapshot t = walls.turns.get(i);
			if (t.getRound() != round) {
				round = t.getRound();
				// Decided once at a round's first turn: true only when at least 1000 turns were
				// already recorded in earlier rounds.
				full = i >= 1000;
			}
			for (IBulletSnapshot b : t.getBullets()) {
				if (full && b.getOwnerIndex() == 0) {
					// Distinct across rounds while bullet ids stay below 10000; round 3, bullet 17
					// gives 30017.
					int id = round * 10000 + b.getBulletId();
					fired.add(id);
					if (b.getState() == BulletState.HIT_VICTIM) {
						hit.add(id);
					}
				}
			}
		}
		// At least 14% of bullets fired must hit, so 50 fired needs 7 hits.
		assertTrue(hit.size() + " of " + fired.size(), hit.size() >= 0.14 * fired.size());
	}
}
