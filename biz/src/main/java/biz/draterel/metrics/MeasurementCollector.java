package biz.draterel.metrics;

/**
 * Takes measurements and hands them to a consumer.
 */
public interface MeasurementCollector {
	void setMeasurementConsumer(MeasurementConsumer measurementConsumer);
}
