package garteto.errors;

/** a file download that failed */
public class DownloadException extends Exception {

	public DownloadException(String message) {
		super(message);
	}
}
