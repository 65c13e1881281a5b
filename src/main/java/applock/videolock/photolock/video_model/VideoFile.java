package applock.videolock.photolock.video_model;

/**
 * A downloaded video as the downloads screen lists it; duration is in milliseconds.
 */
public class VideoFile {
    private String name;
    private String type;
    private String path;
    private long duration;
    private String lastModified;

    public VideoFile(String name, String type, String path, long duration, String lastModified) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.duration = duration;
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name cut to at most length characters.
     */
    public String getNameByLength(int length) {
        return name.length() > length ? name.substring(0, length) : name;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public String getLastModifiedString() {
        return lastModified;
    }
}
