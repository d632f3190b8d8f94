precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform vec2 u_Size;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
