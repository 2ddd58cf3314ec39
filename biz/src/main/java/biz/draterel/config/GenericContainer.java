package biz.draterel.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds named children: components are owned by the container, started in the order they were
 * added and stopped in reverse. Paths like "a/b" resolve through the children, and "/a/b" from
 * the topmost owner.
 */
public class GenericContainer extends ServiceBase {
	private Map children=new LinkedHashMap();

	public void addComponent(String name, Object component) {
		if (component instanceof Component) {
			((Component) component).setOwner(this);
		}
		children.put(name, component);
	}

	public Map getChildren() {
		return children;
	}

	protected void startInternal() throws ConfigurationException {
		for (Iterator it=children.values().iterator(); it.hasNext();) {
			Object child=it.next();
			if (child instanceof Component) {
				((Component) child).start();
			}
		}
	}

	protected void stopInternal() throws ConfigurationException {
		List reversed=new ArrayList(children.values());
		Collections.reverse(reversed);
		for (Iterator it=reversed.iterator(); it.hasNext();) {
			Object child=it.next();
			if (child instanceof Component) {
				((Component) child).stop();
			}
		}
	}

	public Object get(String path) {
		if (path.startsWith("/")) {
			ServiceBase top=this;
			while (top.getOwner() instanceof ServiceBase) {
				top=(ServiceBase) top.getOwner();
			}
			return top.get(path.substring(1));
		}
		int slash=path.indexOf('/');
		Object ret=children.get(slash<0 ? path : path.substring(0, slash));
		if (slash<0 || ret==null) {
			return ret;
		}
		return ret instanceof ServiceBase ? ((ServiceBase) ret).get(path.substring(slash+1)) : null;
	}
}
