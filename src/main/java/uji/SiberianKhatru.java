/*
 * A Robocode robot that paces up and down near one side wall while it logs the scanned enemy's
 * velocity and heading on each loop pass into a history buffer. Each pass builds weighted
 * signatures over the recent records and finds the past record whose signature best matches the
 * newest one. It then replays the moves logged after that record, starting from the enemy's last
 * known position, until the predicted point is about one bullet flight away. It aims the gun at
 * that point and fires a power-2 bullet once aligned. onScannedRobot fills the shared velocity,
 * angle and enemy position fields that the loop reads.
 */
package uji;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Random;

import robocode.AdvancedRobot;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class SiberianKhatru extends AdvancedRobot {

	/**
	 * Static, so the history is kept across rounds. It holds up to 1000 records, and once full it
	 * is overwritten in a ring with the oldest record at dataStartPos.
	 */
	static ArrayList<DataVertex> data = new ArrayList<DataVertex>();
	
	final int dataVertexSize = 1000;
	
	/**
	 * Set by onScannedRobot and cleared on each pass. If a pass ends without a scan, the radar is
	 * set spinning again.
	 */
	boolean radarTick = false;
	
	double velocity;
	double angle;
	
	double enemyx=0;
	double enemyy=0;
	
	double predx=0;
	double predy=0;
	
	boolean forward = true;
	double radius;
	double lastDiff;
	double diff;
	double gotoX;
	double gotoY;
	double middleX;
	double middleY;
	double distance = 100;
	boolean increase = false;
	Random r = new Random();
	
	static int dataStartPos = 0;
	
	public void run() {
		setColors(new Color(1,30,0), new Color(0,15,0), Color.black);
		radarTick = false;
		
		// The pacing centre sits 200 px in from whichever side wall the robot starts nearer to.
		if(getX()-getBattleFieldWidth()/2 <= 0){
			middleX = 200;
			middleY = getBattleFieldHeight()/2;
		} else {
			middleX = getBattleFieldWidth()-200;
			middleY = getBattleFieldHeight()/2;
		}
		
		gotoX = middleX;
		gotoY = middleY;
		
		while(true){
			// When within 20 px of the target, the next target flips to the other side of middleY,
			// with x jittered by up to 25 px either way. The spread then moves 10 px toward the
			// current bound: for example 100 goes to 90, and on reaching 50 it starts growing
			// again, up to 200.
			if(setGoto(this,gotoX,gotoY,20)){
				if(gotoY >= middleY){
					gotoX = middleX+(r.nextDouble()-0.5)*50;
					gotoY = middleY-distance;
				} else {
					gotoX = middleX+(r.nextDouble()-0.5)*50;
					gotoY = middleY+distance;
				}
				
				if(increase){
					distance +=10;
					if(distance>=200){
						increase = false;
					}
				} else {
					distance -= 10;
					if(distance<=50){
						increase = true;
					}
				}
			}
			
			if(!radarTick){
				setTurnRadarRightRadians(Double.MAX_VALUE);
			}
			
			radarTick = false;
			
			//gather data
			if(data.size() < dataVertexSize){
				data.add(new DataVertex(velocity,angle));
			} else {
				data.set(dataStartPos,new DataVertex(velocity,angle));
				dataStartPos++;
				if(dataStartPos >= data.size()){
					dataStartPos = 0;
				}
			}
			
			// The number of turns a power-2 bullet, moving 20 - 3*2 = 14 px per turn, needs to
			// reach the enemy. For example, 280 px gives 20.
			int compareSize = (int) (getDistance(getX(),getY(),enemyx,enemyy)/Rules.getBulletSpeed(2));
			
			//prepare for search
			for (int i = compareSize; i < data.size(); i++) {
				double velocitySet = 0;
				double angleSet = 0;
				// The weight u makes older records count more, and the newest one (u = 0) adds
				// nothing. Indices step back linearly through the list, not in ring order.
				for (int u = 0; u < compareSize; u++) {
					velocitySet += u * 8
							* data.get(i - u).velocity;
					angleSet += u * 6
							* data.get(i - u).angle;
				}
				
				data.get(i).velocityValue = velocitySet;
				data.get(i).angleValue = angleSet;
			}
			
			//search
			int newest = (dataStartPos+data.size()-1)%data.size();
			double velocityComp = data.get(newest).velocityValue;
			double angleComp = data.get(newest).angleValue;
			double closest = Double.MAX_VALUE;
			int closestIndex = 0;
			// Walks the buffer from dataStartPos and wraps to 0, testing data.size() - compareSize
			// + 1 entries. It keeps the one whose signature lies closest to the newest record's.
			for (int i = dataStartPos, u = 0; u <= data.size()-compareSize; i++, u++) {
				if(i>=data.size()){
					i = 0;
				}

				if(closest > Math.abs(data.get(i).angleValue-angleComp)+Math.abs(data.get(i).velocityValue-velocityComp)){
					closest=Math.abs(data.get(i).angleValue-angleComp)+Math.abs(data.get(i).velocityValue-velocityComp);
					closestIndex=i;
				}
			}
			
			predx=enemyx;
			predy=enemyy;
			diff=1000;
			radius=0;
			// Each step adds one logged move and grows the bullet radius by 14 px. The loop stops
			// on the first step where the gap between the predicted distance and the radius stops
			// shrinking.
			for(int i=closestIndex;;){
				lastDiff=diff;
				if(i<data.size()){
					predx += Math.sin(data.get(i).angle)*data.get(i).velocity;
					predy += Math.cos(data.get(i).angle)*data.get(i).velocity;
				} else {
					if(dataStartPos==0){
						predx += Math.sin(data.get(data.size()-1).angle)*data.get(data.size()-1).velocity;
						predy += Math.cos(data.get(data.size()-1).angle)*data.get(data.size()-1).velocity;
					} else {
						predx += Math.sin(data.get(dataStartPos-1).angle)*data.get(dataStartPos-1).velocity;
						predy += Math.cos(data.get(dataStartPos-1).angle)*data.get(dataStartPos-1).velocity;
					}
				}
				
				radius+=Rules.getBulletSpeed(2);
				diff=Math.abs(getDistance(predx,predy,getX(),getY())-radius);
				
				i++;
				if(i >= data.size()){
					i=0;
				}
				
				if(diff >= lastDiff){
					break;
				}
			}
			
			// re prepare
			compareSize = (int) (getDistance(getX(),getY(),predx,predy)/Rules.getBulletSpeed(2));
			
			
			
			if (getEnergy() >= 3) {
				shootAt(this, predx, predy, 2);
			}

			

			execute();
		}
	}

	class Vect {
		public double x, y;
		Vect(double x0, double y0, double x1, double y1) {
			x = x1 - x0;
			y = y1 - y0;
		}
		public double getLength() {
			return Math.sqrt(x * x + y * y);
		}
		public double getAngle(Vect a){
			// acos gives 0 to pi, and a negative cross product maps the result onto pi to 2*pi, so
			// the angle covers a full turn.
			double angle = Math.acos(this.getDot(a) / (this.getLength() * a.getLength()));
			if(this.getCross(a)<0){
				return Math.PI*2 - angle;
			} else {
				return angle;
			}
		}
		public double getDot(Vect a) {
			return x * a.x + y * a.y;
		}
		public double getCross(Vect a) {
			return x * a.y - y * a.x;
		}
	}

	public boolean shootAt(AdvancedRobot bot, double x, double y, double power){
		Vect a = new Vect(bot.getX(),bot.getY(),x,y);
		// Measured against (0,1), so the angle is a compass bearing with north as 0 and east as
		// pi/2, matching the gun heading.
		double aimOffset = Utils.normalRelativeAngle(bot.getGunHeadingRadians()-a.getAngle(new Vect(0,0,0,1)));
		bot.setTurnGunLeftRadians(aimOffset);
		if(Math.abs(aimOffset)<0.1){
			bot.fire(power);
		}
		return false;
	}
	public boolean setGoto(AdvancedRobot bot, double x, double y, double precision) {
		Vect direction = new Vect(0,0,Math.sin(bot.getHeadingRadians()),Math.cos(bot.getHeadingRadians()));
		Vect toPoint = new Vect(bot.getX(),bot.getY(),x,y);
		// A negative cross product means the target lies clockwise of the heading, so the clockwise
		// angle is measured from the heading to the target.
		if(direction.getCross(toPoint) < 0){
			if(direction.getDot(toPoint) < 0){
				// When the target is behind, the robot turns its back toward it and drives
				// backward below, avoiding a turn of more than pi/2.
				bot.setTurnLeftRadians(Math.PI - toPoint.getAngle(direction));
			} else {
				bot.setTurnRightRadians(toPoint.getAngle(direction));
			}
		} else {
			if(direction.getDot(toPoint) < 0){
				bot.setTurnRightRadians(Math.PI - direction.getAngle(toPoint));
			} else {
				bot.setTurnLeftRadians(direction.getAngle(toPoint));
			}
		}
		if(direction.getDot(toPoint) < 0){
			bot.setBack(getDistance(bot.getX(),bot.getY(),x,y));
		} else {
			bot.setAhead(getDistance(bot.getX(),bot.getY(),x,y));
		}
		if(getDistance(bot.getX(),bot.getY(),x,y)<=precision){
			return true;
		} else {
			return false;
		}
	}
	
	public void onPaint(Graphics2D g){
		g.setColor(Color.green);
		g.drawOval((int)(predx)-10, (int)(predy)-10, 20, 20);
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		velocity = e.getVelocity();
		angle = e.getHeadingRadians();
		
		radarTick = true;

		// Robocode angles start at north and run clockwise, so x uses sin and y uses cos.
		enemyx = getX()
				+ Math.sin(Utils.normalAbsoluteAngle(e.getBearingRadians()
						+ getHeadingRadians()))
				* e.getDistance();
		enemyy = getY()
				+ Math.cos(Utils.normalAbsoluteAngle(e.getBearingRadians()
						+ getHeadingRadians()))
				* e.getDistance();

		// The radar turns exactly to the enemy's current bearing, which keeps it locked on.
		setTurnRadarRightRadians(Utils.normalRelativeAngle(getHeadingRadians()
				+ e.getBearingRadians() - getRadarHeadingRadians()));
	}

	public static double getDistance(double x1, double y1, double x2, double y2) {
		// (y1 - y2) squared equals (y2 - y1) squared, so the argument order does not matter.
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y1 - y2) * (y1 - y2));
	}
	
	public class DataVertex {
		/**
		 * velocityValue and angleValue hold the signatures written by the preparation loop in run.
		 */
		public double velocity, angle, velocityValue, angleValue;
		public DataVertex(double invelocity, double inangle) {
			velocity = invelocity;
			angle = inangle;
		}
	}
}
