/*
 * Checks PathEvaluator on a cubic segment followed by a move. At t 0.5 the points (0,0), (100,0),
 * (100,0), (100,100) give x = 0.375·100 + 0.375·100 + 0.125·100 = 87.5 and y = 0.125·100 = 12.5. A
 * move lands on its own point whatever the fraction.
 */
package com.mimetia.thailand.curve;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CurveTest {

	@Test
	public void evaluatorFollowsTheCubicCurveAndJumpsToAMove() {
		AnimatorPath path = new AnimatorPath();
		path.moveTo(0, 0);
		path.curveTo(100, 0, 100, 0, 100, 100);
		path.moveTo(7, 9);
		List<PathPoint> points = new ArrayList<PathPoint>(path.getPoints());
		PathEvaluator evaluator = new PathEvaluator();
		PathPoint half = evaluator.evaluate(0.5f, points.get(0), points.get(1));
		assertEquals(87.5f, half.mX, 0.001f);
		assertEquals(12.5f, half.mY, 0.001f);
		PathPoint end = evaluator.evaluate(1f, points.get(0), points.get(1));
		assertEquals(100f, end.mY, 0.001f);
		PathPoint jump = evaluator.evaluate(0.2f, points.get(1), points.get(2));
		assertEquals(7f, jump.mX, 0);
		assertEquals(9f, jump.mY, 0);
	}
}
