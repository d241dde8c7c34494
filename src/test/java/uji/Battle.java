package uji;

import java.io.File;
import java.util.ArrayList;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * Runs uji.SiberianKhatru* against one enemy on an 800 x 600 field in the real Robocode, and keeps
 * every turn's snapshot (the robot is robot 0, the enemy robot 1) and the results.
 */
public class Battle extends BattleAdaptor {
	ArrayList<ITurnSnapshot> turns = new ArrayList<ITurnSnapshot>();
	BattleResults[] results;

	Battle(String enemy, int rounds) {
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
		engine.addBattleListener(this);
		engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("uji.SiberianKhatru*," + enemy)), true);
		engine.close();
	}

	public void onTurnEnded(TurnEndedEvent e) {
		turns.add(e.getTurnSnapshot());
	}

	public void onBattleCompleted(BattleCompletedEvent e) {
		results = e.getSortedResults();
	}
}
