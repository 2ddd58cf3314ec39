package biz.draterel.example;

import biz.draterel.jms.adapter.Processor;

import javax.jms.TextMessage;

/**
 * Example processor, not part of the product: answers a text message with a greeting.
 */
public class GreetingProcessor implements Processor {
	public Object process(Object obj) throws Exception {
		return "Hello, "+((TextMessage) obj).getText();
	}
}
