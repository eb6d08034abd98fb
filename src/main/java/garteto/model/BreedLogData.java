package garteto.model;

/**
 * An entry of the breed log shown by BreedLogItem.
 */
public class BreedLogData {
}
