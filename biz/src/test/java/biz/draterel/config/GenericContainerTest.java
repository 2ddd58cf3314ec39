/*
 * Checks path lookup, start and stop order, owner search and the forwarding of measurements on
 * small hand-built trees of GenericContainer and ServiceBase. Only the Service leaves record start
 * and stop events, so the event list shows the order in which the containers reach their children.
 */
package biz.draterel.config;

import static org.junit.Assert.*;

import biz.draterel.metrics.MeasurementConsumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GenericContainerTest {
	/**
	 * Static and shared by both tests; the first test clears it before building its tree.
	 */
	private static List events=new ArrayList();

	static class Service extends ServiceBase {
		private String name;
		Service(String name) {
			this.name=name;
		}
		protected void startInternal() {
			events.add("start "+name);
		}
		protected void stopInternal() {
			events.add("stop "+name);
		}
	}

	@Test
	public void resolvesPathsStartsAndStopsChildren() throws Exception {
		events.clear();
		GenericContainer root=new GenericContainer();
		GenericContainer x=new GenericContainer();
		GenericContainer a=new GenericContainer();
		Service y=new Service("y");
		Service b=new Service("b");
		root.addComponent("x", x);
		root.addComponent("a", a);
		x.addComponent("y", y);
		a.addComponent("b", b);

		assertSame(b, root.get("a/b"));
		assertSame(y, a.get("/x/y"));
		// b is a plain service, so ServiceBase.get hands the absolute path to its owner a, which
		// climbs to root.
		assertSame(y, b.get("/x/y"));
		assertNull(root.get("a/c"));
		// root has no direct child named b, because b sits under a, so the lookup fails before
		// descending.
		assertNull(root.get("b/x"));

		root.start();
		root.stop();
		// root starts x then a, in the order they were added, and stops them in reverse, so a's
		// child b stops first.
		assertEquals("[start y, start b, stop b, stop y]", events.toString());
	}

	@Test
	public void findsOwnersAndHandsMeasurementsUp() {
		GenericContainer root=new GenericContainer();
		// The anonymous subclass shows that the owner search matches subclasses, because it tests
		// with isInstance.
		GenericContainer middle=new GenericContainer() {};
		Service leaf=new Service("leaf");
		root.addComponent("m", middle);
		middle.addComponent("l", leaf);

		assertSame(middle, leaf.getOwner(GenericContainer.class));
		assertSame(root, middle.getOwner(GenericContainer.class));
		assertNull(leaf.getOwner(String.class));

		final List got=new ArrayList();
		root.setMeasurementConsumer(new MeasurementConsumer() {
			public void addMeasurement(String name, double value, long time) {
				got.add(name+"="+value+"@"+time);
			}
		});
		// Neither leaf nor middle has its own consumer, so the call climbs to root's; the double 2
		// prints as 2.0.
		leaf.addMeasurement("message", 2, 7);
		assertEquals("[message=2.0@7]", got.toString());
	}
}
