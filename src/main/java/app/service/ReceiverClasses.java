package app.service;

/** The download components TransferManager and DownloadNotifier address by class. */
public class ReceiverClasses {

    public static Class<?> getDownloadServiceClass() {
        return DownloadService.class;
    }

    public static Class<?> getJobServiceClass() {
        return DownloadJobService.class;
    }

    public static Class<?> getReceiverClass() {
        return DownloadReceiver.class;
    }
}
