package biz.draterel.example;

/**
 * Example service interface, not part of the product: proxies of it call GreeterBean endpoints.
 */
public interface Greeter {
	String greet(String name);
}
