/* JNI binding of com.velratra.streaming.adec.Opus over libopus' multistream decoder. */
#include <jni.h>
#include <opus/opus_multistream.h>

static OpusMSDecoder *decoder;
static int decoderChannels;

JNIEXPORT jboolean JNICALL Java_com_velratra_streaming_adec_Opus_initDecoder(JNIEnv *env, jobject self,
        jint sampleRate, jint channelCount, jint streams) {
    unsigned char mapping[255];
    int err, i;
    if (decoder != NULL || channelCount < 1 || channelCount > 255 || streams < 1 || streams > channelCount)
        return JNI_FALSE;
    for (i = 0; i < channelCount; i++)
        mapping[i] = (unsigned char) i;
    /* each channel beyond one per stream pairs up with a stream as its second channel */
    decoder = opus_multistream_decoder_create(sampleRate, channelCount, streams, channelCount - streams, mapping, &err);
    if (err != OPUS_OK) {
        decoder = NULL;
        return JNI_FALSE;
    }
    decoderChannels = channelCount;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_velratra_streaming_adec_Opus_releaseDecoder(JNIEnv *env, jobject self) {
    if (decoder == NULL)
        return JNI_FALSE;
    opus_multistream_decoder_destroy(decoder);
    decoder = NULL;
    return JNI_TRUE;
}

/* Returns the samples decoded per channel, or a negative libopus error code. */
JNIEXPORT jint JNICALL Java_com_velratra_streaming_adec_Opus_decodeBytes(JNIEnv *env, jobject self,
        jbyteArray in, jshortArray out) {
    jint result;
    jsize inLength, outLength;
    jbyte *packet;
    jshort *pcm;
    if (decoder == NULL)
        return OPUS_INVALID_STATE;
    inLength = (*env)->GetArrayLength(env, in);
    outLength = (*env)->GetArrayLength(env, out);
    packet = (*env)->GetByteArrayElements(env, in, NULL);
    pcm = (*env)->GetShortArrayElements(env, out, NULL);
    result = opus_multistream_decode(decoder, (const unsigned char *) packet, inLength, pcm, outLength / decoderChannels, 0);
    (*env)->ReleaseShortArrayElements(env, out, pcm, 0);
    (*env)->ReleaseByteArrayElements(env, in, packet, JNI_ABORT);
    return result;
}
