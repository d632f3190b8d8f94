precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_Brightness;

void main()
{
    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(clamp(textureColor.rgb + vec3(u_Brightness), 0.0, 1.0), textureColor.w);
}
