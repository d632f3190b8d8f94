precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

// Blends the two inputs evenly.
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec4 second = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(mix(color.rgb, second.rgb, 0.5), color.a);
}
