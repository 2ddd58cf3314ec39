package biz.draterel.metrics;

/**
 * Receives named measurements, each with its time in milliseconds.
 */
public interface MeasurementConsumer {
	void addMeasurement(String name, double value, long time);
}
