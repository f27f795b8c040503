package valromex.notisaver.whatsdelete.notificationsaver.model;

import java.io.Serializable;

/**
 * One status file found in the statuses folder, and where its downloaded copy goes.
 */
public class WAStatus implements Serializable {

    private String fileName;
    private String date;
    private String statusType;
    private String filePath;
    private String fileSize;
    private String destPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The file's extension with its dot, such as ".jpg".
     */
    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
