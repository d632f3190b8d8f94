precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

// Draws the art result (inputImageTexture) and the source (inputImageTexture2) together: an even blend.
void main()
{
    vec4 result = texture2D(inputImageTexture, textureCoordinate);
    vec4 source = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(mix(source.rgb, result.rgb, 0.5), result.a);
}
