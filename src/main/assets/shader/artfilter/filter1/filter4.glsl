precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

// The class sets no texel size, so one step is a fixed 1/512 of the image.
const highp float texelStep = 1.0 / 512.0;

// Sharpen: the 3x3 kernel 5 at the centre and -1 on the four neighbours.
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 left = texture2D(inputImageTexture, textureCoordinate - vec2(texelStep, 0.0)).rgb;
    vec3 right = texture2D(inputImageTexture, textureCoordinate + vec2(texelStep, 0.0)).rgb;
    vec3 top = texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelStep)).rgb;
    vec3 bottom = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelStep)).rgb;
    gl_FragColor = vec4(clamp(color.rgb * 5.0 - left - right - top - bottom, 0.0, 1.0), color.a);
}
