package uji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SiberianKhatruTest {
	SiberianKhatru robot = new SiberianKhatru();

	@Test
	public void paintsAGreenCircleAtThePrediction() {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		robot.predx = 80;
		robot.predy = 120;
		robot.onPaint(image.createGraphics());
		int green = Color.green.getRGB();
		assertEquals(green, image.getRGB(90, 120));
		assertEquals(green, image.getRGB(70, 120));
		assertEquals(green, image.getRGB(80, 130));
		assertEquals(green, image.getRGB(80, 110));
		assertTrue(image.getRGB(80, 120) != green);
	}

	@Test
	public void anglesRunClockwiseFromTheGivenVectorAndDistancesArePythagorean() {
		SiberianKhatru.Vect north = robot.new Vect(0, 0, 0, 1);
		assertEquals(Math.PI / 2, robot.new Vect(0, 0, 1, 0).getAngle(north), 1e-9);
		assertEquals(3 * Math.PI / 2, robot.new Vect(0, 0, -1, 0).getAngle(north), 1e-9);
		assertTrue(Double.isNaN(robot.new Vect(5, 5, 5, 5).getAngle(north)));
		assertEquals(5, SiberianKhatru.getDistance(1, 2, 4, 6), 1e-9);
	}
}
