package sdk.media.core.model.track;

/** Stand-in for the media SDK's track type. */
public enum MediaType {
    VIDEO
}
