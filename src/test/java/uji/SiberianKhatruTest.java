/*
 * Checks SiberianKhatru's steering, painting and geometry helpers directly, without a running
 * battle. Driver stubs the robot at (100, 100) facing north and records only the turn and
 * direction that setGoto requests.
 */
package uji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import robocode.AdvancedRobot;
import robocode.util.Utils;

public class SiberianKhatruTest {
	SiberianKhatru robot = new SiberianKhatru();

	/** Stands at (100, 100) heading north and keeps the turn and direction that setGoto asks for. */
	static class Driver extends AdvancedRobot {
		double turn;
		boolean back;
		public double getX() { return 100; }
		public double getY() { return 100; }
		public double getHeadingRadians() { return 0; }
		public void setTurnRightRadians(double radians) { turn = radians; }
		public void setTurnLeftRadians(double radians) { turn = -radians; }
		public void setAhead(double distance) { back = false; }
		public void setBack(double distance) { back = true; }
	}

	@Test
	public void setGotoTurnsItsTravelOntoThePointOnEitherSide() {
		// One target in each quadrant around (100, 100): front-right, back-right, front-left and
		// back-left.
		double[][] points = { { 150, 130 }, { 150, 30 }, { 50, 130 }, { 50, 30 } };
		for (double[] p : points) {
			Driver bot = new Driver();
			robot.setGoto(bot, p[0], p[1], 20);
			// Driving backwards moves opposite the heading, so π is added to get the actual travel
			// direction.
			double travel = bot.turn + (bot.back ? Math.PI : 0);
			double bearing = Math.atan2(p[0] - 100, p[1] - 100);
			assertEquals("to " + p[0] + "," + p[1], 0, Utils.normalRelativeAngle(travel - bearing), 1e-9);
		}
	}

	@Test
	public void paintsAGreenCircleAtThePrediction() {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		robot.predx = 80;
		robot.predy = 120;
		robot.onPaint(image.createGraphics());
		int green = Color.green.getRGB();
		// Pixels 10 px from (80, 120) in all four directions are green while the centre is not, so
		// a circle outline of radius 10 is drawn.
		assertEquals(green, image.getRGB(90, 120));
		assertEquals(green, image.getRGB(70, 120));
		assertEquals(green, image.getRGB(80, 130));
		assertEquals(green, image.getRGB(80, 110));
		assertTrue(image.getRGB(80, 120) != green);
	}

	@Test
	public void anglesRunClockwiseFromTheGivenVectorAndDistancesArePythagorean() {
		SiberianKhatru.Vect north = robot.new Vect(0, 0, 0, 1);
		// East is π/2 and west 3π/2 from north, so angles run clockwise in the range 0 to 2π.
		assertEquals(Math.PI / 2, robot.new Vect(0, 0, 1, 0).getAngle(north), 1e-9);
		assertEquals(3 * Math.PI / 2, robot.new Vect(0, 0, -1, 0).getAngle(north), 1e-9);
		// A zero-length vector has no direction and yields NaN.
		assertTrue(Double.isNaN(robot.new Vect(5, 5, 5, 5).getAngle(north)));
		// A 3-4-5 right triangle.
		assertEquals(5, SiberianKhatru.getDistance(1, 2, 4, 6), 1e-9);
	}
}
