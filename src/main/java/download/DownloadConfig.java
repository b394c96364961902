package download;

public class DownloadConfig {
	/**
	 * The public folder that downloads are saved in.
	 */
	public static String dirName = "download";
}
