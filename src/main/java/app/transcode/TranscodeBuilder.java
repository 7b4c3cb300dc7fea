package app.transcode;

/**
 * Passes itself as the first type argument, so inherited builder methods return TranscodeBuilder.
 */
public final class TranscodeBuilder<TranscodeType>
	extends BaseTranscodeBuilder<TranscodeBuilder<TranscodeType>, TranscodeType> {
}
