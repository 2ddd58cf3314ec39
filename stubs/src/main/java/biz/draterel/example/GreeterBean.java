package biz.draterel.example;

/**
 * Example endpoint, not part of the product: the bean a container activates for the adapter.
 */
public class GreeterBean implements Greeter {
	public String greet(String name) {
		return "Hello, "+name;
	}
}
