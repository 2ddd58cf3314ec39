package biz.draterel.config;

/**
 * An object that wraps another one.
 */
public interface Wrapper {
	Object getMaster();
}
